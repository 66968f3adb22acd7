/*
 * Adds print choices to the page range panel and returns each one as a plain value: the printer
 * name, a duplex code from the page subset, the copy count, a scaling index, a paper size in
 * points and three flags. The range starts as the whole document, 1 to pageCount. Fields set at
 * their declaration already exist when the constructor body runs, so the constructor only creates
 * the printer combo and adds the rows.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * the print settings: printer, pages, copies, paper, scaling, rotation and order; sizes in points
 */
public class PrintPanel extends PageNumberDialog {

    private static final long serialVersionUID = 1L;

    /**
     * PAPERS and SIZES are parallel arrays: the paper combo's index picks the size at the same
     * position. For example, index 1, Letter, gives 612 x 792 points. A new paper must go into
     * both arrays at the same index.
     */
    private static final String[] PAPERS = {"A4", "Letter", "Legal", "A3"};
    private static final Dimension[] SIZES = {new Dimension(595, 842), new Dimension(612, 792), new Dimension(612, 1008), new Dimension(842, 1191)};

    private final JComboBox<String> printer;
    private final JComboBox<String> subset = new JComboBox<>(new String[] {"All pages", "Odd pages", "Even pages"});
    /**
     * Copies are limited to 1..999 and start at 1.
     */
    private final JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    private final JComboBox<String> scaling = new JComboBox<>(new String[] {"None", "Fit to paper", "Shrink to paper"});
    private final JComboBox<String> paper = new JComboBox<>(PAPERS);
    private final JCheckBox paperFromDocument = new JCheckBox("Paper size from the document", true);
    private final JCheckBox autoRotate = new JCheckBox("Auto-rotate and centre", true);
    private final JCheckBox reverse = new JCheckBox("Reverse order");

    public PrintPanel(String[] printers, String selected, int pageCount) {
        super(pageCount, 1, pageCount);
        printer = new JComboBox<>(printers);
        // On a combo that is not editable, a name missing from the list leaves the selection
        // unchanged, so the first printer stays selected.
        printer.setSelectedItem(selected);
        // Index 2 makes Shrink to paper the default, which getPageScaling reports as 2.
        scaling.setSelectedIndex(2);
        // the printer comes first
        add(printer, 0);
        // The combo was inserted at index 0 first, so this label, also inserted at index 0, pushes
        // it to index 1. The first grid row then reads label, then combo.
        add(new JLabel("Printer"), 0);
        addRow("Pages", subset);
        addRow("Copies", copies);
        addRow("Scaling", scaling);
        addRow("Paper", paper);
        addRow("", paperFromDocument);
        addRow("", autoRotate);
        addRow("", reverse);
    }

    /** the printer chosen, null when there is none */
    public String getPrinter() {
        return (String) printer.getSelectedItem();
    }

    /** 8 all pages, 16 odd pages only, 32 even pages only */
    public int getDuplexMode() {
        // Shifts 8 left by the subset index, giving 8, 16 or 32; for example, Even pages at index
        // 2 gives 8 << 2 = 32.
        return 8 << subset.getSelectedIndex();
    }

    public int getCopies() {
        return (Integer) copies.getValue();
    }

    /** 0 none, 1 fit to the paper, 2 shrink to the paper but never enlarge */
    public int getPageScaling() {
        return scaling.getSelectedIndex();
    }

    public Dimension getPageSize() {
        // Returns the shared Dimension stored in SIZES, not a new one, so a caller that changes it
        // changes the size for every later call.
        return SIZES[paper.getSelectedIndex()];
    }

    public boolean isPageSizeFromDocument() {
        return paperFromDocument.isSelected();
    }

    public boolean isAutoRotateAndCenter() {
        return autoRotate.isSelected();
    }

    public boolean isReversePrinting() {
        return reverse.isSelected();
    }
}
