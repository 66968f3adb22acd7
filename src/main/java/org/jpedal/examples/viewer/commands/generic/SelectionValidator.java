/*
 * Decides whether an action with no selection should fall back to the whole page. When there is no
 * selection, it warns the user if no document is open or if the page count is anything other than
 * one. For a single-page document it instead returns true and sets the global
 * ParserOptions.selectWholePage flag. A non-null selection returns the caller's wholePage value
 * unchanged.
 */
package org.jpedal.examples.viewer.commands.generic;

import org.jpedal.ViewerDisplay;
import org.jpedal.gui.GuiHost;
import org.jpedal.parser.ParserOptions;
import org.jpedal.utils.Messages;

public class SelectionValidator {

    /**
     * The result starts from the caller's wholePage value, and only the no-selection, single-page
     * case forces it to true.
     */
    public static boolean checkSelection(Object[] selection, GuiHost messageLog, ViewerDisplay decode_pdf, boolean wholePage) {
        if (selection == null) {
            if (!decode_pdf.isOpen()) {
                messageLog.showMessage(strings[1]);
            } else {
                // Any page count other than one, including zero, produces the warning rather than
                // a whole-page fallback.
                if (decode_pdf.getPageCount() != 1) {
                    messageLog.showMessage(Messages.getMessage(strings[0]));
                } else {
                    wholePage = true;
                    ParserOptions.selectWholePage = true;
                }
            }
        }
        return wholePage;
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // each character is XORed with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key value repeats every five characters; for example, index 6 gives 6 % 5 = 1
            // and uses 16.
            switch (n % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


}
