/*
 * Collects the text under every highlighted area on the viewer's current page and joins the pieces
 * into one string, separated by CRLF. Each area is padded, has its corners put in order, is
 * clamped to the page's crop box, and is then passed to the decoder's text extractor and cleaned.
 * If the document refuses extraction, the method shows a message and returns an empty string; a
 * page with no highlights returns an empty string without a message. A DecoderException on one
 * area is printed to standard error and the loop moves on to the next area.
 */
package org.jpedal.examples.viewer.commands.generic;

import org.jpedal.ViewerDisplay;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.exception.DecoderException;
import org.jpedal.gui.GuiHost;
import org.jpedal.objects.PageData;
import org.jpedal.utils.Messages;
import org.jpedal.utils.TextCleaner;

public class TextSelectionExtractor {

    public static String getSelectedText(ViewerDisplay decode_pdf, GuiHost messageLog, Viewer commonValues) {

        if (!decode_pdf.isExtractionAllowed()) {
            messageLog.showMessage(strings[1]);
            return "";
        } else {
            StringBuilder textValues = new StringBuilder("");

            // Each row is read below as x, y, width and height.
            int[][] areas = decode_pdf.getTextHighlights()
                    .getHighlightedAreas(commonValues.getCurrentPage());

            if (areas == null) {
                return "";
            }

            // Captured before the loop so the "no text" message appears only when there is a
            // single area; with several areas, an area that yields no text gives no message.
            boolean severalAreas = areas.length > 1;

            PageData pageInfo = decode_pdf.getPageData();
            // The crop box is truncated to int once, outside the loop, because it is the same for
            // every area.
            int cropX = (int) pageInfo.getCropBoxX(commonValues.getCurrentPage());
            int cropY = (int) pageInfo.getCropBoxY(commonValues.getCurrentPage());
            int cropWidth = (int) pageInfo.getCropBoxWidth(commonValues.getCurrentPage());
            int cropHeight = (int) pageInfo.getCropBoxHeight(commonValues.getCurrentPage());

            if (areas != null) {
                //loop through all sections to get text
                for (int i = 0; i != areas.length; i++) {

                    //add a tiny margin to each
                    areas[i] = padBounds(areas[i]);

                    // Worked example: the padded row {99, 197, 52, 26} gives left 99, right 99 +
                    // 52 = 151, top 197 and bottom 197 + 26 = 223.
                    int left = areas[i][0];
                    int right = areas[i][0] + areas[i][2];
                    int bottom = areas[i][1] + areas[i][3];
                    int top = areas[i][1];

                    // These swaps ensure top ≤ bottom and left ≤ right, so a negative width or
                    // height still gives an ordered rectangle.
                    if (bottom < top) {
                        int ii = top;
                        top = bottom;
                        bottom = ii;
                    }

                    if (left > right) {
                        int ii = left;
                        left = right;
                        right = ii;
                    }

                    // Each edge is clamped on its own into [cropX, cropX + cropWidth] or [cropY,
                    // cropY + cropHeight]; for example, with cropX 0 and cropWidth 612, a right
                    // edge of 650 becomes 612, and because clamping keeps the order, left ≤ right
                    // still holds.
                    if (left < cropX) {
                        left = cropX;
                    }
                    if (left > cropWidth + cropX) {
                        left = cropWidth + cropX;
                    }

                    if (right < cropX) {
                        right = cropX;
                    }
                    if (right > cropWidth + cropX) {
                        right = cropWidth + cropX;
                    }

                    if (bottom < cropY) {
                        bottom = cropY;
                    }
                    if (bottom > cropHeight + cropY) {
                        bottom = cropHeight + cropY;
                    }

                    if (top < cropY) {
                        top = cropY;
                    }
                    if (top > cropHeight + cropY) {
                        top = cropHeight + cropY;
                    }

                    try {
                        String text;

                        // bottom goes in as the second argument and top as the fourth, so the
                        // larger y value is passed first.
                        text = decode_pdf.getTextExtractor().getTextInRectangle(left, bottom, right,
                                top, commonValues.getCurrentPage(), false, true);
                        // Empty text is not cleaned but is still appended below, adding an entry
                        // that is only a line break; only null skips the append.
                        if (text != null && !text.isEmpty()) {
                            text = TextCleaner.clean(text, decode_pdf.isXMLExtraction()).toString();
                        } else {
                            if (!severalAreas) {

                                messageLog.showMessage(Messages.getMessage(strings[3]));
                            }
                        }

                        if (text != null) {
                            textValues.append(text);

                            textValues.append('\r').append('\n');
                        }

                    } catch (DecoderException e) {
                        // After printing, the loop continues, so text already gathered from other
                        // areas is still returned.
                        System.err.println(strings[0] + e.getMessage() + strings[2] + commonValues.getSelectedFile());
                        e.printStackTrace();
                    }
                }
            }

            // Strips the CRLF added after the last piece; a buffer of two characters or fewer,
            // such as one empty piece giving just "\r\n", returns an empty string.
            if (textValues.length() > 2) {
                return textValues.substring(0, textValues.length() - 2);
            } else {
                return "";
            }
        }
    }

    /**
     * Builds a new array and leaves the input as it is: index 0 drops by 1, index 1 by 3, index 2
     * rises by 2 and index 3 by 6; for example, {100, 200, 50, 20} becomes {99, 197, 52, 26}, and
     * the input needs at least four entries.
     */
    public static int[] padBounds(int[] bounds) {

        int left = bounds[0] - 1;

        int bottom = bounds[1] - 3;
        int right = bounds[2] + 2;
        int top = bounds[3] + 6;

        return new int[]{left, bottom, right, top};
    }

    private static final String[] strings;
    static {
        // Decoded once at class load, before any static method can run.
        String[] encoded = {"", "", "", ""};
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
            // The key value cycles by position modulo 5; for example, index 4 uses 117 and index 5
            // starts again at 6.
            switch (n % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


}
