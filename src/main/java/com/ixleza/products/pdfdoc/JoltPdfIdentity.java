/*
 * Builds the product's Identity. A static initializer decodes a literal table into interned
 * strings by XOR on each character. The package-private constructor passes two of these strings,
 * in reverse order, to Identity along with an empty int array.
 */
package com.ixleza.products.pdfdoc;

import com.ixleza.products.Identity;

public class JoltPdfIdentity extends Identity {
    /**
     * Class initialization finishes before any instance exists, so strings is already filled when
     * super reads it.
     */
    JoltPdfIdentity() {
        super(strings[1], strings[0], new int[] {});
    }
    private static final String[] strings;
    static {
        // Encoded literals, decoded with a repeating five-character XOR key
        String[] astring = { "", "" };
        for (int i = 0; i < astring.length; i++) {
            char ac[] = astring[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int i1 = ac[k];
                // The key is chosen by position modulo 5, so the sixth character (k=5) uses the
                // same key, 0x30, as the first.
                switch (k % 5) {
                case 0: // '\0'
                    i1 = i1 ^ 0x30;
                    break;

                case 1: // '\001'
                    i1 = i1 ^ 0x23;
                    break;

                case 2: // '\002'
                    i1 = i1 ^ 0x66;
                    break;

                case 3: // '\003'
                    i1 = i1 ^ 0x44;
                    break;

                default:
                    i1 = i1 ^ 0x57;
                    break;
                }
                ac[k] = (char) i1;
            }
            astring[i] = new String(ac).intern();
        }
        strings = astring;
    }
}
