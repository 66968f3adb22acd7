/*
 * An arc built from cubic Bézier curves by a helper that the circle class also uses.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/** An arc of a circle, stroked counter-clockwise from the start angle to the end angle (degrees). */
public class PdfArc extends PdfPath {
    public PdfArc(PdfPoint center, double radius, double startAngle, double endAngle, PdfColor color, double lineWidth) {
        super(color, lineWidth);
        appendArc(this, center, radius, startAngle, endAngle);
    }

    /** appends the arc as Bézier curves of at most 90 degrees each */
    static void appendArc(PdfPath path, PdfPoint c, double r, double start, double end) {
        // The sweep runs counter-clockwise, from 0 up to 360: start 350 and end 10 give (-340 %
        // 360 + 360) % 360 = 20, and start 90 with end 0 gives 270.
        double sweep = ((end - start) % 360 + 360) % 360;
        if (sweep == 0) {
            // Equal angles give a full circle rather than nothing.
            sweep = 360;
        }
        // A sweep of 360 gives four segments of 90 degrees each; a sweep of 100 gives two of 50.
        int n = (int) Math.ceil(sweep / 90);
        double step = Math.toRadians(sweep / n);
        // The distance to each control point; for 90 degrees tan(22.5°) ≈ 0.414, so k ≈ 0.552 r.
        double k = 4.0 / 3 * Math.tan(step / 4) * r;
        double a = Math.toRadians(start);
        path.moveTo(c.getX() + r * Math.cos(a), c.getY() + r * Math.sin(a));
        for (int i = 0; i < n; i++, a += step) {
            double b = a + step;
            // Controls sit on the tangents: the first is the start pushed along (-sin, cos), the
            // second is the end pushed back the same way.
            path.curveTo(c.getX() + r * Math.cos(a) - k * Math.sin(a), c.getY() + r * Math.sin(a) + k * Math.cos(a),
                    c.getX() + r * Math.cos(b) + k * Math.sin(b), c.getY() + r * Math.sin(b) - k * Math.cos(b),
                    c.getX() + r * Math.cos(b), c.getY() + r * Math.sin(b));
        }
    }
}
