/*
 * Holds a product's name, key and flag array. Only the name can be read back, and the array is
 * stored as given rather than copied.
 */
package com.ixleza.products;

/** Identity of a product, passed to the licensing checks. */
public class Identity {
    private final String name;
    private final String key;
    private final int[] flags;

    public Identity(String name, String key, int[] flags) {
        this.name = name;
        this.key = key;
        this.flags = flags;
    }

    public String getName() {
        return name;
    }
}
