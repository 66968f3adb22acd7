/*
 * Makes a label behave as a show/hide toggle for the viewer's expandable panel. Hovering changes
 * the cursor, when display settings allow it, and sets a hint label's text. Each click flips the
 * panel's visibility, replaces the current label with one of two messages and rewrites the hint.
 * The expanded flag and the label belong to this listener and last across events, so the hover
 * text reflects the last click. All text pieces come from a static table built at class load.
 */
package org.jpedal.examples.viewer.gui.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.jpedal.display.DisplaySettings;
import org.jpedal.utils.Messages;

class LabelToggleListener implements MouseListener {
    final ViewerPanel viewer;

    LabelToggleListener(final ViewerPanel viewer) {
        this.viewer = viewer;
        // The label starts as the first table entry used as it is. Later clicks replace it with a
        // message looked up through Messages.
        label = strings[0];
    }

    /**
     * This is false at first, so the first click takes the branch that shows the panel.
     */
    boolean expanded;

    String label;

    @Override
    public void mouseEntered(final MouseEvent e) {

        if (DisplaySettings.allowCursorChange) {
            viewer.toggleLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        // The hint places the current label between two fragments, with the label repeated on each
        // side of a '>' character.
        viewer.hintLabel.setText(strings[2] + label + '>' + label + strings[1]);
    }

    @Override
    public void mouseExited(final MouseEvent e) {

        if (DisplaySettings.allowCursorChange) {
            viewer.toggleLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // On exit the hint is reduced to a prefix followed by the label.
        viewer.hintLabel.setText(strings[9] + label); //reset on exit
    }

    @Override
    public void mousePressed(final MouseEvent e) {
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        // The branch is chosen from the state before the flip at the end. When expanded, the panel
        // is hidden; otherwise it is shown. Each branch uses its own message key and hint
        // fragments.
        if (expanded) {
            label = Messages.getMessage(strings[8]);
            viewer.hintLabel.setText(strings[6] + label + '>' + label + strings[3]);
            viewer.getExpandablePanel().setVisible(false);
        } else {
            label = Messages.getMessage(strings[7]);
            viewer.hintLabel.setText(strings[5] + label + '>' + label + strings[4]);
            viewer.getExpandablePanel().setVisible(true);
        }
        expanded = !expanded;
    }

    /**
     * Built once at class load. Entry 0 is the starting label, 1 to 6 are hint fragments, 7 and 8
     * are the message keys for the two states, and 9 is the prefix used on exit.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    //xor each character with a key chosen by its position
    private static String decode(final String encoded) {
        // The cycle of masks is the same idea as in the other listeners but uses its own values. A
        // second pass with the same masks restores the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
