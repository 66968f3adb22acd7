/*
 * Keeps an outline level's first and last child and its count as dictionary entries;
 * calculateCount derives the count from the chain of children.
 */
package com.ixleza.pdfdoc.midlevel;

/** The outline dictionary (/Outlines of the catalog), and the base of its items: first and last child, count. */
public class MLPdfOutlineNode extends PdfDictionaryObject {
    private MLPdfOutlineItem first;
    private MLPdfOutlineItem last;
    private int count;

    @PdfProperty(flags = 5)
    public final MLPdfOutlineItem getFirst() {
        return first;
    }

    public final void setFirst(MLPdfOutlineItem value) {
        first = value;
    }

    @PdfProperty(flags = 5)
    public final MLPdfOutlineItem getLast() {
        return last;
    }

    public final void setLast(MLPdfOutlineItem value) {
        last = value;
    }

    /**
     * Optional with default 0, so a count of zero is left out when the dictionary is written.
     */
    @PdfProperty(flags = 4)
    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public static int defaultCount() {
        return 0;
    }

    /** sets the count to the number of descendants shown while this node is open: each child, and those of open children */
    public final void calculateCount() {
        int n = 0;
        // Follows Next from first and stops after last; each child adds 1, plus its own count when
        // that is positive, so children with counts 3 and -2 give 4 + 1 = 5.
        for (MLPdfOutlineItem c = first; c != null; c = c == last ? null : c.getNext()) {
            n += 1 + Math.max(c.getCount(), 0);
        }
        count = n;
    }
}
