/*
 * Supplies this product's identity for licensing: a static initializer unmasks two strings once at
 * class load, and the constructor passes them with an empty int array to Identity.
 */
package com.ixleza.products.ocr;

import com.ixleza.products.Identity;

public class JoltTesseractIdentity extends Identity {
    private final static String[] strings;
    static {
        String last = "";
        String[] carry = new String[2];

        int index = 0;
        // Drives two passes: -1 takes the default branch, filling slot 0 and moving to slot 1; 0
        // fills slot 1 and exits the loop.
        int which = -1;

        // Strings are stored XOR-masked with a repeating five-value key.
        decode:
        while (true) {
            char[] chars = last.toCharArray();
            int key;
            for(int i = 0, n = chars.length; i < n;) {
                // The key repeats every five characters, so positions 0, 5 and 10 share one key.
                switch (i % 5) {
                    case 0: key = 8; break;
                    case 1: key = 80; break;
                    case 2: key = 80; break;
                    case 3: key = 4; break;
                    default: key = 1; break;
                }
                chars[i] = (char)(key ^ chars[i]);
                i++;
            }
            last = new String(chars).intern();

            switch (which) {
                case 0:
                    carry[index] = last;
                    break decode;

                default:
                    carry[index] = last;
                    last = "";
                    which = 0;
                    index = 1;
                    break;
            }
        }
        strings = carry;
    }

    /**
     * Package-private constructor that relies on both slots having been filled by the static
     * initializer.
     */
    JoltTesseractIdentity() {
        super(strings[0], strings[1], new int[] { });
    }
}
