/*
 * Immutable holder of one Class object, fixed at construction and returned by a final getter.
 */
package com.ixleza.internals.reflection;

/** The declared type of a property. */
public class TypeInfo {
    private final Class<?> type;

    public TypeInfo(Class<?> type) {
        this.type = type;
    }

    public final Class<?> getType() {
        return type;
    }
}
