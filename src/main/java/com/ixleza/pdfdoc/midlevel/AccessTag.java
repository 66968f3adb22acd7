/*
 * Its single instance, reachable only within this package, unlocks package-only constructors.
 */
package com.ixleza.pdfdoc.midlevel;

/** Selects the constructors meant for other classes of this package. */
final class AccessTag {
    static final AccessTag INSTANCE = new AccessTag();

    private AccessTag() {
    }
}
