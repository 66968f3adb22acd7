package com.ixleza.pdfdoc.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** An affine transformation of PDF user space. */
public class PdfTransform {
    private final AffineTransform transform;

    private PdfTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public static PdfTransform identity() {
        return new PdfTransform(new AffineTransform());
    }

    public static PdfTransform translate(double x, double y) {
        return new PdfTransform(AffineTransform.getTranslateInstance(x, y));
    }

    public static PdfTransform scale(double x, double y) {
        return new PdfTransform(AffineTransform.getScaleInstance(x, y));
    }

    public PdfPoint transform(PdfPoint point) {
        Point2D p = transform.transform(new Point2D.Double(point.getX(), point.getY()), null);
        return new PdfPoint(p.getX(), p.getY());
    }
}
