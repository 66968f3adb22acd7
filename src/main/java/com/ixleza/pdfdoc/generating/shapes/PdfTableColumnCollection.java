/*
 * Keeps table columns in order and turns zero-width columns into columns of a concrete width, so
 * drawing code can add widths from left to right.
 */
package com.ixleza.pdfdoc.generating.shapes;

import java.util.ArrayList;

/** The columns of a table, in order. */
public class PdfTableColumnCollection extends ArrayList<PdfTableColumn> {
    private static final long serialVersionUID = 1L;

    /** the columns with their widths for a table that wide: columns of width 0 share what the others leave */
    public PdfTableColumnCollection calculateColumnWidths(double tableWidth) {
        double fixed = 0;
        int shared = 0;
        for (PdfTableColumn c : this) {
            fixed += c.getWidth();
            shared += c.getWidth() == 0 ? 1 : 0;
        }
        // Example: a table 300 wide with columns 100, 0 and 0 gives fixed 100, shared 2 and a
        // share of 100 each. If the fixed widths exceed the table, the share is 0.
        double share = shared == 0 ? 0 : Math.max(0, tableWidth - fixed) / shared;
        PdfTableColumnCollection result = new PdfTableColumnCollection();
        for (PdfTableColumn c : this)
            result.add(c.getWidth() == 0 ? new PdfTableColumn(c.getKey(), c.getDisplayText(), share) : c);
        return result;
    }

    public double totalColumnWidths() {
        double total = 0;
        for (PdfTableColumn c : this)
            total += c.getWidth();
        return total;
    }
}
