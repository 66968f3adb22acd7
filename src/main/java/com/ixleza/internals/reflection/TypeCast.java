/*
 * Checked cast: type.isInstance is false for null, so a null object gives null, as does an object
 * of another type.
 */
package com.ixleza.internals.reflection;

/** Cast helper: the object as the given type, or null when it is not of that type. */
public final class TypeCast {
    private TypeCast() {
    }

    public static <T> T as(Object obj, Class<T> type) {
        return type.isInstance(obj) ? type.cast(obj) : null;
    }
}
