/*
 * Lays out two spinners, From and To, in a two-column grid so each label sits to the left of its
 * field. Subclasses add more rows through addRow. Both spinners run from 1 to the page count in
 * steps of 1, and the getters return their current values as ints.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * a panel that asks for a range of pages, within the page count, with rows of label and field
 */
public class PageNumberDialog extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JSpinner from, to;

    public PageNumberDialog(int pageCount, int first, int last) {
        super(new GridLayout(0, 2, 6, 4));
        // The spinner maximum is at least 1, so a document that reports 0 pages still gets the
        // range 1..1. first and last must lie within 1..count, because SpinnerNumberModel throws
        // IllegalArgumentException for a start value outside its bounds.
        int count = Math.max(1, pageCount);
        from = new JSpinner(new SpinnerNumberModel(first, 1, count, 1));
        to = new JSpinner(new SpinnerNumberModel(last, 1, count, 1));
        addRow("From page", from);
        addRow("To page (of " + pageCount + ")", to);
    }

    /**
     * Adds a label and then its field. The two-column grid keeps them paired only while every row
     * adds exactly two components, as PrintPanel does when it puts the printer row in front.
     */
    protected void addRow(String label, JComponent field) {
        add(new JLabel(label));
        add(field);
    }

    /** the first page of the range, which may lie after the last */
    public int getStartPage() {
        // The model was built from int arguments, so it holds Integer values and the cast holds.
        return (Integer) from.getValue();
    }

    public int getEndPage() {
        return (Integer) to.getValue();
    }
}
