/*
 * Shows the viewer's about dialog. The dialog holds a text row, a clickable link row and an image,
 * stacked vertically and passed to the GUI factory as a plain message dialog. The static block
 * fills the four-entry messages table once when the class loads, and buildAboutPanel reads every
 * entry from it. Slot 1 is the first label's text, slot 2 the link text, slot 0 the classpath
 * resource for the image, and slot 3 the dialog title. execute builds the panel only when it is
 * given no arguments.
 */
package org.jpedal.examples.viewer.commands;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.jpedal.examples.viewer.gui.LinkMouseListener;
import org.jpedal.gui.GUIFactory;

public class AboutCommand {

    /**
     * Final, so the static block below assigns it once, after slots 0, 1, 2 and 3 have been filled
     * in that order.
     */
    private final static String[] messages;

    // string table decoded at class load
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass of this loop turns one encoded string into one table entry. next picks the
        // switch case that stores it and the slot that comes after; it starts at -1, so the
        // default case fills slot 0 first.
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            // A one-character string starts straight in the XOR step. Any other length starts with
            // the end check below, so the bounds are tested before any character is changed.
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
                        // Each character is XORed with one of five keys chosen by its index mod 5,
                        // so the keys repeat every five characters; for example, index 7 gives 7 %
                        // 5 = 2 and key 127.
                        switch (position % 5) {
                            case 0:
                                key = 85;
                                break;
                            case 1:
                                key = 28;
                                break;
                            case 2:
                                key = 127;
                                break;
                            case 3:
                                key = 3;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        // With a non-empty buffer this breaks after one character. Control goes
                        // back to the end check, so each round of the middle loop handles exactly
                        // one character.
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
                    // Once position reaches the length, the whole buffer becomes an interned
                    // string and is stored at the current slot.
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
                            // Reached only after slot 3 is stored; publishing the array here ends
                            // decoding.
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

    public static void execute(Object[] args, final GUIFactory currentGUI) {

        // Any non-null argument array makes this call do nothing.
        if (args == null)
            buildAboutPanel(currentGUI);

    }


    public static void buildAboutPanel(final GUIFactory currentGUI) {

        JPanel aboutMessage = new JPanel();

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));


        JPanel textPanelPDFLibrary = new JPanel();
        textPanelPDFLibrary.setLayout(new BoxLayout(textPanelPDFLibrary, BoxLayout.X_AXIS));
        textPanelPDFLibrary.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The top row is left-aligned and followed by glue, so extra width goes to the right of
        // the text.
        JLabel pdfLibrary = new JLabel(messages[1]);
        pdfLibrary.setAlignmentX(Component.LEFT_ALIGNMENT);
        textPanelPDFLibrary.add(pdfLibrary);
        textPanelPDFLibrary.add(Box.createHorizontalGlue());

        textPanel.add(textPanelPDFLibrary);


        JPanel textPanelLink = new JPanel();
        textPanelLink.setLayout(new BoxLayout(textPanelLink, BoxLayout.X_AXIS));
        // Glue on both sides of the link label centres it within its row.
        textPanelLink.add(Box.createHorizontalGlue());

        textPanelLink.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel linkLabel = new JLabel(messages[2]);
        linkLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        linkLabel.setForeground(Color.blue);
        linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        //make the label act as a link
        linkLabel.addMouseListener(new LinkMouseListener(currentGUI, aboutMessage));
        textPanelLink.add(linkLabel);

        textPanelLink.add(Box.createHorizontalGlue());

        textPanel.add(textPanelLink);


        // Slot 0 is resolved as a resource path relative to this class.
        ImageIcon icon = new ImageIcon(AboutCommand.class.getResource(messages[0]));

        JLabel imageLabel = new JLabel(icon);
        imageLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        JPanel imagePanel = new JPanel();
        imagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));
        imagePanel.add(Box.createHorizontalGlue());
        imagePanel.add(imageLabel);
        imagePanel.add(Box.createHorizontalGlue());

        // The text rows appear above the image because textPanel is added to the Y_AXIS layout
        // first.
        aboutMessage.setLayout(new BoxLayout(aboutMessage, BoxLayout.Y_AXIS));
        aboutMessage.add(textPanel);
        aboutMessage.add(imagePanel);
        // Slot 3 supplies the dialog title.
        currentGUI.showDialog(aboutMessage, messages[3], JOptionPane.PLAIN_MESSAGE);

    }

}
