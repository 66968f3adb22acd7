/*
 * Wraps a six-number affine matrix in PDF order and builds, combines, inverts and applies it. Each
 * factory starts a fresh array. concat changes the matrix in place, so anyone holding the array
 * from getMatrix sees the change.
 */
package com.ixleza.pdfdoc.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** An affine transformation of PDF user space: the matrix [a b c d e f] of the cm operator. */
public class PdfTransform {
    private final double[] matrix;

    private PdfTransform(double... matrix) {
        this.matrix = matrix;
    }

    public static PdfTransform identity() {
        return new PdfTransform(1, 0, 0, 1, 0, 0);
    }

    public static PdfTransform translate(double x, double y) {
        return new PdfTransform(1, 0, 0, 1, x, y);
    }

    public static PdfTransform scale(double x, double y) {
        return new PdfTransform(x, 0, 0, y, 0, 0);
    }

    /** the live matrix: writing it changes the transformation */
    public final double[] getMatrix() {
        return matrix;
    }

    public final boolean isIdentity() {
        return matrix[0] == 1 && matrix[1] == 0 && matrix[2] == 0 && matrix[3] == 1 && matrix[4] == 0 && matrix[5] == 0;
    }

    public final boolean isInvertable() {
        // A zero determinant means the transform collapses the plane and has no inverse;
        // getInverse expects this check to pass.
        return matrix[0] * matrix[3] - matrix[1] * matrix[2] != 0;
    }

    public PdfTransform getInverse() {
        double det = matrix[0] * matrix[3] - matrix[1] * matrix[2];
        double a = matrix[3] / det, b = -matrix[1] / det, c = -matrix[2] / det, d = matrix[0] / det;
        // Example: translate(3, 5) has determinant 1 and inverts to translate(-3, -5); scale(2, 4)
        // inverts to scale(0.5, 0.25).
        return new PdfTransform(a, b, c, d, -(matrix[4] * a + matrix[5] * c), -(matrix[4] * b + matrix[5] * d));
    }

    /** applies {@code other} first, then this transformation (as cm does to the CTM) */
    public void concat(PdfTransform other) {
        double[] m = other.matrix;
        // Computes other times this. Example: this translate(10, 0) with other scale(2, 2) gives
        // [2 0 0 2 10 0], so the point (1, 1) goes to (12, 2): it is scaled, then moved.
        double[] r = { m[0] * matrix[0] + m[1] * matrix[2], m[0] * matrix[1] + m[1] * matrix[3],
                m[2] * matrix[0] + m[3] * matrix[2], m[2] * matrix[1] + m[3] * matrix[3],
                m[4] * matrix[0] + m[5] * matrix[2] + matrix[4], m[4] * matrix[1] + m[5] * matrix[3] + matrix[5] };
        System.arraycopy(r, 0, matrix, 0, 6);
    }

    public PdfPoint transform(PdfPoint point) {
        // AffineTransform reads the six values in the same order, giving x' = a x + c y + e and y'
        // = b x + d y + f.
        Point2D p = new AffineTransform(matrix).transform(new Point2D.Double(point.getX(), point.getY()), null);
        return new PdfPoint(p.getX(), p.getY());
    }
}
