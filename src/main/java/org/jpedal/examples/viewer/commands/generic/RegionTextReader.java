/*
 * Static helpers that pull text from a rectangle on the viewer's current page in three forms: a
 * listing of words with their integer bounds, a value taken from a text map, or a single plain
 * string. Each helper passes the rectangle and the current page number to the decoder's text
 * extractor and, unless raw is set, runs the result through TextCleaner. When the extractor
 * returns null, the word and string helpers report the rectangle's corners through the GUI host.
 * getRegionText also sets the static TextGrouper.rotationAware flag, and that setting stays in
 * place after the call returns.
 */
package org.jpedal.examples.viewer.commands.generic;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jpedal.ViewerDisplay;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.exception.DecoderException;
import org.jpedal.grouping.TextGrouper;
import org.jpedal.gui.GuiHost;
import org.jpedal.utils.Messages;
import org.jpedal.utils.TextCleaner;

public class RegionTextReader {
    protected static String getRegionText(final ViewerDisplay decoder,
                                          final Viewer commonValues,
                                          final GuiHost messageLog, boolean raw, int x1, int x2, int y1, int y2) throws DecoderException {

        String textValues = "";

        // The flag is set to true first, so only the user's answer to the rotation prompt below
        // can turn it off for this call.
        TextGrouper.rotationAware = true;

        // Only a rotated page triggers the prompt; a choice of 0 from showConfirm switches
        // rotation awareness off before the words are fetched.
        if (decoder.getPageData().getRotation(commonValues.getCurrentPage()) != 0) {
            String message = Messages.getMessage(strings[10]), title = Messages.getMessage(strings[11]);

            //ask for input
            int choice = messageLog.showConfirm(message, title, 0);

            if (choice == 0) {
                TextGrouper.rotationAware = false;
            }
        }

        // The extractor takes the corners as x1, y1, x2, y2, while this method receives them as
        // x1, x2, y1, y2, hence the reordering here.
        List selectedText = decoder.getTextExtractor().getWordsInRectangle(x1, y1, x2, y2, commonValues.getCurrentPage(), true, null);

        if (selectedText == null) {
            // The message lists both corners so the user can see which region produced no words.
            messageLog.showMessage(Messages.getMessage(strings[9]) + strings[8] + x1 + strings[12] + y1 + strings[7] + x2 + strings[13] + y2);
        }
        if (selectedText != null) {

            StringBuilder bounds = new StringBuilder();

            Iterator selectedChars = selectedText.iterator();
            // The list is flat: each word is followed by four strings for its left, top, right and
            // bottom, so every pass of the loop consumes five entries.
            while (selectedChars.hasNext()) {
                String currentWord = (String) selectedChars.next();

                if (!raw) {
                    currentWord = TextCleaner.cleanWord(currentWord, decoder.isXMLExtraction());
                }
                // Coordinates arrive as decimal strings, and the int cast truncates toward zero;
                // for example, "12.9" becomes 12.
                int left = (int) Float.parseFloat((String) selectedChars.next());
                int top = (int) Float.parseFloat((String) selectedChars.next());
                int right = (int) Float.parseFloat((String) selectedChars.next());
                int bottom = (int) Float.parseFloat((String) selectedChars.next());

                // Each output line has the form word,left,top,right,bottom and ends with a
                // newline.
                bounds.append(currentWord).append(',').append(left).append(',').append(top).append(',').append(right).append(',').append(bottom).append('\n');
            }

            if (bounds.toString() != null) {
                textValues = bounds.toString();
            }
        }

        return textValues;
    }

    //returns the text held in the extracted map
    protected static String getTextFromMap(Viewer commonValues, ViewerDisplay decoder, boolean raw, int x1, int x2, int y1, int y2) throws DecoderException {
        Map textMap;
        // The cleaned and raw requests differ only in the boolean switches and in the final int
        // argument, 0 versus 1, passed to getTextMap.
        if (!raw) {
            textMap = decoder.getTextExtractor()
                    .getTextMap(x1, y1, x2, y2, commonValues.getCurrentPage(), true, false, false, false, 0);
        } else {
            textMap = decoder.getTextExtractor()
                    .getTextMap(x1, y1, x2, y2, commonValues.getCurrentPage(), false, true, true, false, 1);
        }

        // If the checked key is absent from the map, an empty string comes back instead of a map
        // value.
        if (textMap.get(strings[5]) != null) {
            return (String) textMap.get(strings[6]);
        } else {
            return "";
        }
    }

    /**
     * Unlike getRegionText, this returns the region as one string without per-word bounds and does
     * not touch the rotation flag.
     */
    protected static String getRegionString(Viewer commonValues, ViewerDisplay decoder, GuiHost messageLog, boolean raw, int x1, int x2, int y1, int y2) throws DecoderException {

        String text = decoder.getTextExtractor()
                .getTextInRectangle(x1, y1, x2, y2, commonValues.getCurrentPage(), false, true);

        if (text == null) {
                // A null result is reported with the rectangle's corners and turned into an empty
                // string, so this method does not return null.
                messageLog.showMessage(Messages.getMessage(strings[3]) +
                        strings[2] + x1 +
                        strings[1] + y1 +
                        strings[4] + x2 +
                        strings[0] + y2);

                return "";
        } else if (!raw) {
            text = TextCleaner.clean(text, decoder.isXMLExtraction()).toString();
        }

        return text;
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // each character is XORed with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // The key value is chosen by position modulo 5; for example, index 3 uses 81 and index 8
        // uses 81 as well.
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


}
