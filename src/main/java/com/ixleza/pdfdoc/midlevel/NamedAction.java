/*
 * Models a named action: the constructor passes the NAMED subtype to setS, and the action carries
 * one name string through getN and setN, alongside four public string constants built by decode at
 * class load.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NamedAction extends MLPdfAction {
    public static final String NEXT_PAGE = decode("");
    public static final String PREV_PAGE = decode("");
    public static final String FIRST_PAGE = decode("");
    public static final String LAST_PAGE = decode("");
    private String name;

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        // Uses the same position-cycled XOR as the other action classes, with this class's own
        // five keys; index 3 uses key 10, and index 5 wraps back to 106.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NamedAction() {
        this.setS(ActionSubtype.NAMED);
    }

    @PdfProperty(flags = 8)
    public final String getN() {
        return this.name;
    }

    public final void setN(String n) {
        this.name = n;
    }
}
