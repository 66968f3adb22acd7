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

            int[][] temp = decode_pdf.getTextHighlights()
                    .getHighlightedAreas(commonValues.getCurrentPage());

            if (temp == null) {
                return "";
            }

            boolean selectedSeveralProducts = temp.length > 1;

            PageData pageInfo = decode_pdf.getPageData();
            int x1 = (int) pageInfo.getCropBoxX(commonValues.getCurrentPage());
            int y1 = (int) pageInfo.getCropBoxY(commonValues.getCurrentPage());
            int x2 = (int) pageInfo.getCropBoxWidth(commonValues.getCurrentPage());
            int y2 = (int) pageInfo.getCropBoxHeight(commonValues.getCurrentPage());

            if (temp != null) {
                //loop through all sections to get text
                for (int i = 0; i != temp.length; i++) {

                    //add a tiny margin to each
                    temp[i] = padBounds(temp[i]);

                    int left = temp[i][0];
                    int right = temp[i][0] + temp[i][2];
                    int bottom = temp[i][1] + temp[i][3];
                    int top = temp[i][1];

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

                    if (left < x1) {
                        left = x1;
                    }
                    if (left > x2 + x1) {
                        left = x2 + x1;
                    }

                    if (right < x1) {
                        right = x1;
                    }
                    if (right > x2 + x1) {
                        right = x2 + x1;
                    }

                    if (bottom < y1) {
                        bottom = y1;
                    }
                    if (bottom > y2 + y1) {
                        bottom = y2 + y1;
                    }

                    if (top < y1) {
                        top = y1;
                    }
                    if (top > y2 + y1) {
                        top = y2 + y1;
                    }

                    try {
                        String text;

                        text = decode_pdf.getTextExtractor().getTextInRectangle(left, bottom, right,
                                top, commonValues.getCurrentPage(), false, true);
                        if (text != null && !text.isEmpty()) {
                            text = TextCleaner.clean(text, decode_pdf.isXMLExtraction()).toString();
                        } else {
                            if (!selectedSeveralProducts) {

                                messageLog.showMessage(Messages.getMessage(strings[3]));
                            }
                        }

                        if (text != null) {
                            textValues.append(text);

                            textValues.append('\r').append('\n');
                        }

                    } catch (DecoderException e) {
                        System.err.println(strings[0] + e.getMessage() + strings[2] + commonValues.getSelectedFile());
                        e.printStackTrace();
                    }
                }
            }

            if (textValues.length() > 2) {
                return textValues.substring(0, textValues.length() - 2);
            } else {
                return "";
            }
        }
    }

    public static int[] padBounds(int[] temp) {

        int left = temp[0] - 1;

        int bottom = temp[1] - 3;
        int right = temp[2] + 2;
        int top = temp[3] + 6;

        return new int[]{left, bottom, right, top};
    }

    private static final String[] strings;
    static {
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
