package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.PathAction;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

@AtalaInternal
public class PathBuilder extends ArrayList<PdfPathOperation> {

    private static final long serialVersionUID = 1L;

    private PdfPoint currentPoint;

    /**
     * Constructs an empty PathBuilder.
     */
    public PathBuilder()
    {
    }

    /**
     * Constructs a PathBuilder using the contents of another PathBuilder.
     * @param source The source
     */
    public PathBuilder(PathBuilder source) {
        for (PdfPathOperation pdfPathOperation : source) {
            this.add(pdfPathOperation);
        }
        this.currentPoint = source.getCurrentPoint();
    }

    /** Moves the navigation point to the specified coordinates; if the last action in the list
     * is a MOVE, that entry is replaced by the new one.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     */
    public void moveTo(double x, double y) {
        moveTo(new PdfPoint(x, y));
    }

    /** Moves the navigation point to the specified coordinates; if the last action in the list
     * is a MOVE, that entry is replaced by the new one.
     *
     * @param position The coordinates of the new navigation point
     */
    public void moveTo(PdfPoint position)
    {
        if (!isEmpty() && get(size() - 1).getAction() == PathAction.MOVE)
        {
            remove(size() - 1);
        }
        add(PdfPathOperation.moveTo(position));
        currentPoint = position;
    }

    /** Adds a line segment going from current navigation point to the
     * coordinates passed as parameters.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     */
    public void lineTo(double x, double y)
    {
        lineTo(new PdfPoint(x, y));
    }

    /** Adds a line segment going from current navigation point to the
     * coordinates passed as parameters
     *
     * @param position The ending point (and new navigation point) of the segment
     */
    public void lineTo(PdfPoint position)
    {
        if (currentPoint == null) {
            throw new PdfException(messages[2]);
        }

        add(PdfPathOperation.lineTo(position));
        currentPoint = position;
    }

    /** Closes the current path. This operation adds a segment closing the last line. */
    public void closePath()
    {
        if (size() == 0) return;

        final PathAction lastAction = get(size() - 1).getAction();
        if (lastAction == PathAction.CLOSE) {
            return;
        }

        add(PdfPathOperation.close());
        // the navigation point returns to the start of the subpath
        for (int i = size() - 2; i >= 0; i--) {
            if (get(i).getAction() == PathAction.MOVE) {
                currentPoint = get(i).getPoints().get(0);
                break;
            }
        }
        if (currentPoint == null) {
            throw new PdfException(messages[0]);
        }
    }

    /** Adds a composite Bezier curve segment originating from current navigation point
     * and using (x1, y1) and (x2, y2) as control points and ending in (x3, y3).
     *
     * @param x1 the X coordinate of the first control point
     * @param y1 the Y coordinate of the first control point
     * @param x2 the X coordinate of the second control point
     * @param y2 the Y coordinate of the second control point
     * @param x3 the X coordinate of the segment final point
     * @param y3 the Y coordinate of the segment final point
     */
    public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3)
    {
        curveTo(new PdfPoint(x1, y1), new PdfPoint(x2, y2), new PdfPoint(x3, y3));
    }

    /** Adds a composite Bezier curve segment originating from current navigation point (x0, y0)
     * and using (x1, y1) and (x2, y2) as control points and ending in (x3, y3).
     *
     * @param control1 the coordinates of the first control point
     * @param control2 the coordinates of the second control point
     * @param end the coordinates of the segment final point
     */
    public void curveTo(PdfPoint control1, PdfPoint control2, PdfPoint end)
    {
        if (currentPoint == null) {
            throw new PdfException(messages[1]);
        }

        add(PdfPathOperation.curveTo(control1, control2, end));
        currentPoint = end;
    }

    public void initialize()
    {
        this.clear();
        currentPoint = null;
    }

    public PdfPoint getCurrentPoint() {
        return currentPoint;
    }

    private static final String[] messages;

    static {
        String[] values = new String[3];
        values[0] = "".intern();
        values[1] = "".intern();
        values[2] = "".intern();
        messages = values;
    }
}
