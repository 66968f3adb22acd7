/*
 * Starts printing the open PDF through a PrintExecutor. It first checks that a file is open, that
 * no print job is already running and that the viewer allows printing; each failed check shows its
 * own message instead. The printer name and a second setting are read from SettingsStore under
 * keys from the static messages table. When no printer name is stored, the system default print
 * service is used if there is one. The five-entry table also holds the Messages keys for the three
 * refusal messages.
 */
package org.jpedal.examples.viewer.commands;

import javax.print.PrintServiceLookup;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.utils.PagePrinter;
import org.jpedal.examples.viewer.utils.PrintExecutor;
import org.jpedal.examples.viewer.utils.SettingsStore;
import org.jpedal.gui.GUIFactory;
import org.jpedal.utils.Messages;

public class PrintCommand {
    /**
     * Slots 0 and 2 are SettingsStore keys. Slots 1, 3 and 4 are Messages keys for the
     * not-allowed, no-file and already-printing messages.
     */
    private static final String[] messages;

    // string table decoded at class load
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Five passes fill slots 0 to 4 in order. The default case (next is -1) fills 0, cases 0,
        // 1 and 2 fill 1 to 3, and case 3 fills 4 and publishes the array.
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
                        // Keys cycle through 25, 101, 7, 22 and 8 by character index mod 5; for
                        // example, index 9 gives 9 % 5 = 4 and the default key 8.
                        switch (position % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 22;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        // Breaks after each character so the end check runs before the next XOR.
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
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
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

    public static void print(Object[] args, GUIFactory currentGUI, Viewer viewer, SettingsStore values, PrintExecutor exe, PdfDecoder decode_pdf) {


        if(args==null){

            // The checks run in a fixed order: no file, then a job already in progress, then print
            // permission.
            if(viewer.getSelectedFile() == null) {
                currentGUI.showMessageDialog(Messages.getMessage(messages[3]));

            } else if(!PagePrinter.isPrinting()) {
                if (viewer.isPrintAllowed()) {
                    // store is passed to the executor as read, without any check for null or
                    // empty.
                    String store=values.getValue(messages[0]);
                    String service=values.getValue(messages[2]);

                    // A stored name wins. A null or empty value falls back to the system default
                    // print service, and when there is no default, service stays null or empty.
                    if((service == null || service.isEmpty()) && PrintServiceLookup.lookupDefaultPrintService() != null){
                        service = PrintServiceLookup.lookupDefaultPrintService().getName();
                    }

                    exe.print(decode_pdf, currentGUI, store,
                             service);
                } else
                    currentGUI.showMessageDialog(Messages.getMessage(messages[1]));

            }else{
                //already printing, so tell the user
                currentGUI.showMessageDialog(Messages.getMessage(messages[4]));
            }
        }
    }

    
}
