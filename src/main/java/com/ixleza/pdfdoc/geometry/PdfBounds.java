/*
 * Holds an immutable rectangle by its lower-left corner and size, and derives the right and top
 * edges from them.
 */
package com.ixleza.pdfdoc.geometry;

import java.io.Serializable;

/** A rectangle in PDF user space: its lower left corner, width and height. */
public class PdfBounds implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double left;
    private final double bottom;
    private final double width;
    private final double height;

    public PdfBounds(double left, double bottom, double width, double height) {
        this.left = left;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
    }

    public static PdfBounds empty() {
        return new PdfBounds(0, 0, 0, 0);
    }

    public final double getLeft() {
        return left;
    }

    public final double getBottom() {
        return bottom;
    }

    public final double getWidth() {
        return width;
    }

    public final double getHeight() {
        return height;
    }

    public final double getRight() {
        // Example: left 10 with width 100 gives right 110.
        return left + width;
    }

    public final double getTop() {
        return bottom + height;
    }

    public final boolean isEmpty() {
        // Only zero width together with zero height counts as empty; a zero-width line that has
        // height does not.
        return width == 0 && height == 0;
    }

    /** true when {@code other} lies inside these bounds; empty bounds lie inside any */
    public final boolean contains(PdfBounds other) {
        // Edges that touch still count as inside. Example: (0, 0, 100, 50) contains (10, 10, 20,
        // 20), whose right and top are 30, but not (90, 10, 20, 20), whose right is 110.
        return other.isEmpty() || other.left >= left && other.bottom >= bottom && other.getRight() <= getRight()
                && other.getTop() <= getTop();
    }
}
