/*
 * Holds one outline entry: its title, parent node, previous and next siblings, colour, style flags
 * and action. Each setter changes only its own field, so linking two siblings takes setNext on one
 * and setPrev on the other.
 */
package com.ixleza.pdfdoc.midlevel;

import java.awt.Color;

/** An outline item: its title, its place among its siblings, its style and its action. */
public class MLPdfOutlineItem extends MLPdfOutlineNode {
    private String title;
    private MLPdfOutlineNode parent;
    private MLPdfOutlineItem prev;
    private MLPdfOutlineItem next;
    /**
     * Starts black, the same value defaultC returns.
     */
    private Color color = Color.BLACK;
    /**
     * Style flags are a plain int that starts at 0, matching defaultF.
     */
    private int flags;
    /**
     * Null until it is set.
     */
    private MLPdfAction action;

    @PdfProperty
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    @PdfProperty(flags = 1)
    public final MLPdfOutlineNode getParent() {
        return parent;
    }

    public final void setParent(MLPdfOutlineNode value) {
        parent = value;
    }

    @PdfProperty(flags = 5)
    public final MLPdfOutlineItem getPrev() {
        return prev;
    }

    public final void setPrev(MLPdfOutlineItem value) {
        prev = value;
    }

    @PdfProperty(flags = 5)
    public final MLPdfOutlineItem getNext() {
        return next;
    }

    public final void setNext(MLPdfOutlineItem value) {
        next = value;
    }

    @PdfProperty(flags = 4, version = 1.4)
    public final Color getC() {
        return color;
    }

    public final void setC(Color value) {
        color = value;
    }

    public static Color defaultC() {
        return Color.BLACK;
    }

    @PdfProperty(flags = 4, version = 1.4)
    public final int getF() {
        return flags;
    }

    public final void setF(int value) {
        flags = value;
    }

    public static int defaultF() {
        return 0;
    }

    @PdfProperty(flags = 4)
    public final MLPdfAction getA() {
        return action;
    }

    public final void setA(MLPdfAction value) {
        action = value;
    }
}
