/*
 * Rebuilds the content area of a Swing panel to match whichever radio button in a group is
 * selected. run finds the selected button, removes every JScrollPane from the panel, and asks
 * PaneFactory for a new pane built from the document, viewer, GUI host, that button and the
 * current state of the fit button. A returned pane is placed with SpringLayout constraints
 * relative to the panel and the anchor button, while a null return puts a large red label there
 * instead. The panel, layout and buttons belong to the caller and are changed in place, so each
 * run shows up directly in the caller's display.
 */
package org.jpedal.examples.viewer.commands;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import org.jpedal.ViewerDisplay;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.exception.DecoderException;
import org.jpedal.gui.GuiHost;

final class ViewModeUpdater implements Runnable {

    /**
     * All collaborators are fixed at construction; run reads the button states only when it
     * executes, not when the updater is created.
     */
    final ButtonGroup group; final JPanel panel; final ViewerDisplay document; final Viewer viewer; final GuiHost gui; final JRadioButton  fitButton; final SpringLayout layout;final JRadioButton anchorButton;

    ViewModeUpdater(ButtonGroup group, JPanel panel, ViewerDisplay document,
                             Viewer viewer, GuiHost gui, JRadioButton fitButton,
                             SpringLayout layout, JRadioButton anchorButton){

       this. group= group;  this.panel= panel;  this.document=document; this.viewer= viewer; this.gui= gui;
       this.fitButton = fitButton;this.layout = layout;this.anchorButton = anchorButton; }


    @Override
    public void run() {
        // The group is scanned for the first selected button; the break after handling it means at
        // most one pane or label is added per run.
        Enumeration radioButtons = group.getElements();
        while (radioButtons.hasMoreElements()) {
            AbstractButton button =
                    (AbstractButton) radioButtons.nextElement();
            if (button.isSelected()) {
                // getComponents returns a copy of the child array, so removing children inside the
                // loop does not shift the entries being read.
                Component[] comps = panel.getComponents();
                try {
                    for (int i = 0; i != comps.length; i++) {
                        if (comps[i] instanceof JScrollPane) {
                            panel.remove(comps[i]);
                        }
                    }

                    // The fit button is read here, at run time, so the new pane follows the toggle
                    // state at the moment the update runs.
                    JScrollPane scrollPane = PaneFactory.createPane(document, viewer, gui, button, fitButton.isSelected());

                    if (scrollPane != null) {
                        // The pane is offset by -5 from an edge of the panel and by 5 from an edge
                        // of the anchor button, leaving a small gap on each side.
                        layout.putConstraint(strings[5], scrollPane, -5,
                                strings[4], panel);
                        layout.putConstraint(strings[3], scrollPane, 5,
                                strings[8], anchorButton);

                        panel.add(scrollPane);

                    } else {
                        // no pane for this mode, so show a notice instead
                        JLabel disabled = new JLabel(strings[0]);
                        Font font = disabled.getFont();
                        // deriveFont keeps the label's existing style and changes only the size,
                        // to 20 points.
                        font = font.deriveFont(font.getStyle(), 20);
                        disabled.setFont(font);
                        disabled.setForeground(Color.red);
                        // The offsets of -75 from a panel edge and 50 from an anchor button edge
                        // fix the notice's position relative to those two components.
                        layout.putConstraint(strings[7], disabled, -75,
                                strings[6], panel);
                        layout.putConstraint(strings[1], disabled, 50,
                                strings[2], anchorButton);

                        panel.add(disabled);
                    }

                    break;
                } catch (DecoderException e) {
                    // A decoder failure is logged and ends the scan; the old scroll panes are
                    // already gone by then, so the panel is left with neither a pane nor a notice.
                    Logger.getLogger(PaneFactory.class.getName()).log(Level.SEVERE, null, e);
                    break;
                }
            }
        }

        // Runs whether or not any button was selected, refreshing the panel after the children
        // were removed or added.
        panel.updateUI();
    }

    /**
     * Filled once when the class loads; call sites pick entries by position, so reordering the
     * encoded entries changes the text each call site receives.
     */
    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // each character is XORed with a repeating five-value key
    private static String decode(String s) {
        // toCharArray gives a copy, so the argument string is not changed; XOR is its own inverse,
        // so running decode twice restores the input.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // n % 5 picks the key value by position; for example, index 7 gives 7 % 5 = 2 and uses
            // the third value, 118.
            switch (n % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }


}
