/*
 * Collects move, line, curve and close steps in a path builder. When rendered, it adds them to the
 * drawing surface and then strokes or fills them in its one colour. The same operations give the
 * bounds, and the name is only stored for callers.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PdfFillMethod;
import com.ixleza.pdfdoc.generating.rendering.PdfLineStyle;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.PathBuilder;

import java.util.List;

/** A shape drawn as a path: its operations, filled (even-odd) with a colour, or stroked with a line width. */
public class PdfPath implements PdfRenderable {
    private final PathBuilder pathOperations = new PathBuilder();
    private PdfColor color;
    /**
     * Zero unless set, and zero means the path is filled rather than stroked.
     */
    private double lineWidth;
    private String name;

    public PdfPath() {
    }

    /** a path filled with the colour */
    public PdfPath(PdfColor fillColor) {
        this.color = fillColor;
    }

    /** a path stroked in the colour with lines of the width */
    public PdfPath(PdfColor strokeColor, double lineWidth) {
        this.color = strokeColor;
        this.lineWidth = lineWidth;
    }

    public List<PdfPathOperation> getPathOperations() {
        // Returns the live builder rather than a copy, so changes made through this list change
        // what is drawn.
        return pathOperations;
    }

    public final void moveTo(double x, double y) {
        pathOperations.moveTo(x, y);
    }

    public final void lineTo(double x, double y) {
        pathOperations.lineTo(x, y);
    }

    public final void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        pathOperations.curveTo(x1, y1, x2, y2, x3, y3);
    }

    public final void close() {
        pathOperations.closePath();
    }

    /** the smallest bounds that hold every point of the path, control points included */
    public PdfBounds getBounds() {
        // Each value starts at the opposite extreme, so the first point sets all four.
        double l = Double.MAX_VALUE, b = Double.MAX_VALUE, r = -Double.MAX_VALUE, t = -Double.MAX_VALUE;
        for (PdfPathOperation op : pathOperations) {
            for (PdfPoint p : op.getPoints()) {
                l = Math.min(l, p.getX());
                b = Math.min(b, p.getY());
                r = Math.max(r, p.getX());
                t = Math.max(t, p.getY());
            }
        }
        // With no points the left edge stays above the right, giving empty bounds; control points
        // count, so a curve's bounds may reach beyond the curve itself.
        return l > r ? PdfBounds.empty() : new PdfBounds(l, b, r - l, t - b);
    }

    @Override
    public void render(PdfPageRenderer renderer) {
        // Adds the path, then paints it once by the rule below.
        renderer.getDrawingSurface().addPath(pathOperations);
        // A positive line width means a stroke; zero or a negative width means an even-odd fill in
        // the same colour.
        if (lineWidth > 0) {
            renderer.getDrawingSurface().stroke(new PdfLineStyle(lineWidth), color);
        } else {
            renderer.getDrawingSurface().fill(PdfFillMethod.EVEN_ODD, color);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
