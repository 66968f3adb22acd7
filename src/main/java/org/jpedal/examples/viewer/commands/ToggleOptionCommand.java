/*
 * Switches the viewer between single-page and multi-page display after asking the user through an
 * option dialog. toggle runs only when args is null and the viewer is not processing. A YES answer
 * turns single-page mode off, and any other answer turns it on. The choice is applied only when a
 * file is open: a message is shown, the decoder and the viewer are set to the same mode, and the
 * GUI is redrawn. A redraw failure is written to standard error.
 */
package org.jpedal.examples.viewer.commands;

import javax.swing.JOptionPane;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.jpedal.gui.GUIFactory;
import org.jpedal.utils.Messages;

public class ToggleOptionCommand {
    /**
     * Slot 2 is the Messages key shown before switching; slots 1 and 0 go before and after the
     * exception text in the error line.
     */
    private static final String[] messages;

    // string table decoded at class load
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Three passes: the default case (next is -1) fills slot 0, case 0 fills slot 1, and case
        // 1 fills slot 2 and publishes the array.
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            if (length == 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        // The key is picked from 34, 33, 37, 63 and 86 by character index mod 5;
                        // for example, index 5 wraps to 5 % 5 = 0 and key 34.
                        switch (position % 5) {
                            case 0:
                                key = 34;
                                break;
                            case 1:
                                key = 33;
                                break;
                            case 2:
                                key = 37;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        // One character per round; control then returns to the end check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    step = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            messages = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                step = 0;
            }
        }
    }


    public static void toggle(Object[] args, GUIFactory currentGUI, Viewer viewer, PdfDecoder decode_pdf) {

        if(args==null && !Viewer.isProcessing()){
            // The GUI must be a ViewerWindow, or this cast throws ClassCastException. The dialog
            // is shown even when no file is open, and its answer is then unused.
            boolean singlePageMode=((ViewerWindow) currentGUI).showOptionDialog(250)!=JOptionPane.YES_OPTION;

            if (viewer.getSelectedFile() != null){
                currentGUI.showMessageDialog(Messages.getMessage(messages[2]));
                // Decoder and viewer get the same flag, so their page modes stay in step.
                decode_pdf.setPageMode(singlePageMode);
                viewer.setPageMode(singlePageMode);

                // A redraw failure is printed with its stack trace and not rethrown, so the mode
                // change stays applied.
                try {
                    currentGUI.redraw();
                } catch (Exception e) {
                    System.err.println(messages[1] + e + messages[0]);
                    e.printStackTrace();
                }
            }
        }
    }

}
