/*
 * Computes a point by linear interpolation between two coordinate pairs.
 */
package com.ixleza.pdfdoc.geometry;

/** A point a fraction of the way from one point to another. */
public class PdfLerpPoint {
    private final double x;
    private final double y;

    private PdfLerpPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** the point at {@code t} (0 the first point, 1 the second) on the line between the two */
    public static PdfLerpPoint lerp(double x1, double y1, double x2, double y2, double t) {
        // Example: from (0, 0) to (8, 4) at t 0.25 gives (2, 1). A t outside 0 to 1 extends past
        // either end.
        return new PdfLerpPoint(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }
}
