/*
 * Holds an immutable pair of coordinates that compares by value, so points can serve as keys in
 * hash-based collections.
 */
package com.ixleza.pdfdoc.geometry;

import java.io.Serializable;

/** A point in PDF user space. */
public class PdfPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double x;
    private final double y;

    public PdfPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is exact on both coordinates, with no tolerance, and a subclass instance with
        // the same coordinates also compares equal.
        return obj instanceof PdfPoint && ((PdfPoint) obj).x == x && ((PdfPoint) obj).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
