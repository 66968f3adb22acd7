/*
 * Reuses the page range panel with both ends set to the page shown and adds a folder field filled
 * with dir. display shows the whole panel inside a JOptionPane OK/Cancel dialog.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * asks for a range of pages, starting at the page shown, and a folder, starting at the input folder
 */
public class PageRangeDialog extends PageNumberDialog {

    private static final long serialVersionUID = 1L;

    public PageRangeDialog(String dir, int pageCount, int page) {
        super(pageCount, page, page);
        addRow("Folder", new JTextField(dir, 24));
    }

    /** show the panel in a modal dialog; YES_OPTION (OK) or another option */
    public int display(Container parent, String title) {
        // Blocks until the dialog closes. OK returns OK_OPTION, which equals YES_OPTION; Cancel
        // returns CANCEL_OPTION and closing the window returns CLOSED_OPTION.
        return JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION);
    }
}
