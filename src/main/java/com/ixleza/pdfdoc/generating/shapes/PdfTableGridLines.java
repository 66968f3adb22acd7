/*
 * Strokes a table's border lines in the chosen style, one separate path per line. The caller
 * passes each laid-out row to the horizontal methods, which place lines from the row's top-left
 * location and height. render draws every vertical line once across the whole bounds. Horizontal
 * lines start at the bounds' left edge and run for the sum of the column widths, so a zero-width
 * column that was never resolved adds nothing to their length.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingSurface;
import com.ixleza.pdfdoc.generating.rendering.PdfLineStyle;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.Arrays;

/**
 * The lines of a table in a border style: horizontal lines along rows (the outline's top and bottom, and with
 * GRID a line under each row), and vertical lines at the edges (and with GRID between columns) over the bounds.
 */
public class PdfTableGridLines {
    private final PdfTableColumnCollection columns;
    private final PdfTableBorderStyle style;
    private final PdfBounds bounds;
    private final PdfColor color;
    private final double width;

    public PdfTableGridLines(PdfTableColumnCollection columns, PdfTableBorderStyle style, PdfBounds bounds, PdfColor color,
            double width) {
        this.columns = columns;
        this.style = style;
        this.bounds = bounds;
        this.color = color;
        this.width = width;
    }

    private void line(PdfPageRenderer renderer, double x1, double y1, double x2, double y2) {
        PdfDrawingSurface surface = renderer.getDrawingSurface();
        // Each line gets its own begin and end on the drawing surface and is stroked with the
        // configured width and colour.
        surface.begin();
        surface.addPath(Arrays.asList(PdfPathOperation.moveTo(new PdfPoint(x1, y1)), PdfPathOperation.lineTo(new PdfPoint(x2, y2))));
        surface.stroke(new PdfLineStyle(width), color);
        surface.end();
    }

    private void rowLine(PdfPageRenderer renderer, double y) {
        // Ends at left plus the column widths, not at the bounds' right edge.
        line(renderer, bounds.getLeft(), y, bounds.getLeft() + columns.totalColumnWidths(), y);
    }

    public void drawTopGridLine(PdfPageRenderer renderer, TableRow row) {
        if (style != PdfTableBorderStyle.NONE)
            rowLine(renderer, row.getLocation().getY());
    }

    public void drawRowHorizontalGridLines(PdfPageRenderer renderer, TableRow row) {
        // GRID draws a line under every row, at the row's top y minus its height; OUTLINE leaves
        // the gaps between inner rows open.
        if (style == PdfTableBorderStyle.GRID)
            rowLine(renderer, row.getLocation().getY() - row.getHeight());
    }

    public void drawBottomGridLine(PdfPageRenderer renderer, TableRow row) {
        // Only OUTLINE needs this call for its closing line, because GRID has already drawn the
        // bottom of every row, including the last.
        if (style == PdfTableBorderStyle.OUTLINE)
            rowLine(renderer, row.getLocation().getY() - row.getHeight());
    }

    public void render(PdfPageRenderer renderer) {
        if (style == PdfTableBorderStyle.NONE)
            return;
        double x = bounds.getLeft();
        line(renderer, x, bounds.getBottom(), x, bounds.getTop());
        for (int i = 0; i < columns.size(); i++) {
            x += columns.get(i).getWidth();
            // OUTLINE draws only the right edge after the last column, while GRID also draws each
            // column boundary. Example: left 20 with widths 100 and 50 gives lines at 20, at 120
            // (GRID only) and at 170.
            if (style == PdfTableBorderStyle.GRID || i == columns.size() - 1)
                line(renderer, x, bounds.getBottom(), x, bounds.getTop());
        }
    }
}
