/*
 * Builds this product's Identity from decoded string constants. A static initializer decodes them
 * once, when the class loads, before any constructor runs; the constructor passes the second
 * string, then the first, with an empty int array.
 */
package com.ixleza.products.joltpdfencoder;

import com.ixleza.products.Identity;

/** Identity of this product, passed to the licensing checks.
 */
public class JoltPdfEncoderIdentity extends Identity
{
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i]);
    }

    /** Reverses the XOR obfuscation of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends on the position modulo five, so index 7 uses the index-2 mask, 103.
            switch (i % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 51;
                    break;
            }
            // XOR with the same mask twice returns the original char, and the mask leaves bits
            // above the low byte unchanged.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded constants share one instance.
        return new String(chars).intern();
    }

    /**
     * Package-private, so only code in this package, such as JoltPdfEncoderProduct's cached
     * getIdentity, can create it.
     */
    JoltPdfEncoderIdentity() {
        super(strings[1], strings[0], new int[]{});
    }
}
