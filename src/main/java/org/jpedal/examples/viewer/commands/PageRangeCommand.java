/*
 * Opens a page-range dialog for the open PDF. When the user confirms, it builds a PrintErrors for
 * the selected file and decoder, then calls PrintErrors.unsupportedPopup with the dialog.
 * runDialog does nothing unless args is null, and shows a message instead when no file is
 * selected. The two-entry static messages table supplies Messages keys: slot 0 for the dialog
 * title and slot 1 for the no-file message.
 */
package org.jpedal.examples.viewer.commands;

import java.awt.Container;

import javax.swing.JOptionPane;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.popups.PageRangeDialog;
import org.jpedal.examples.viewer.utils.PrintErrors;
import org.jpedal.gui.GUIFactory;
import org.jpedal.utils.Messages;

public class PageRangeCommand {
    private static final String[] messages;

    // string table decoded at class load
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Two passes: the first (next is -1, so the default case) fills slot 0, and the second
        // (case 0) fills slot 1 and publishes the array.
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
                        // Characters are XORed with 56, 62, 4, 115 and 68 in turn by index mod 5;
                        // for example, index 3 gives 3 % 5 = 3 and key 115.
                        switch (position % 5) {
                            case 0:
                                key = 56;
                                break;
                            case 1:
                                key = 62;
                                break;
                            case 2:
                                key = 4;
                                break;
                            case 3:
                                key = 115;
                                break;
                            default:
                                key = 68;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        // Breaks after every character, so the end check runs before the next one
                        // is XORed.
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

    public static void runDialog(Object[] args, Viewer viewer, GUIFactory currentGUI, PdfDecoder decode_pdf) {

        if(args==null){

            if (viewer.getSelectedFile() == null) {

                currentGUI.showMessageDialog(Messages.getMessage(messages[1]));
            } else {

                // The dialog is built from the viewer's input directory, the document's page count
                // and the current page.
                PageRangeDialog dialog = new PageRangeDialog(viewer.getInputDir(), viewer.getPageCount(), viewer.getCurrentPage());

                Container pdfFrame = (Container) currentGUI.getFrame();

                // The dialog's return value is compared against the JOptionPane option constants
                // below.
                int option = dialog.display(pdfFrame, Messages.getMessage(messages[0]));


                // Only YES_OPTION continues; any other value ends the command with nothing more
                // done.
                if (option == JOptionPane.YES_OPTION) {
                    // The constructed instance is not kept; the static call that follows receives
                    // the dialog itself.
                    new PrintErrors(currentGUI, viewer.getSelectedFile(), decode_pdf);

                    PrintErrors.unsupportedPopup(dialog);

                }


            }
        }
    }
}
