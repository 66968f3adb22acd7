/*
 * Names a message digest for MessageDigest lookups; only code in this package can create one.
 */
package com.ixleza.pdfdoc.internals;

/** A message digest by its Java name. */
public class DigestAlgorithm {
    private final String name;

    DigestAlgorithm(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
