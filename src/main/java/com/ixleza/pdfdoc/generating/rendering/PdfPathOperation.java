/*
 * An immutable record of one path step, holding an action and its points, made only through the
 * four factories because the constructor is private.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One operation of a path: move, line, cubic curve (two control points, then the end) or close. */
public class PdfPathOperation {
    private final PathAction action;
    private final List<PdfPoint> points;

    private PdfPathOperation(PathAction action, PdfPoint... points) {
        this.action = action;
        // The points keep their argument order, and callers cannot add or remove entries in the
        // list.
        this.points = Collections.unmodifiableList(Arrays.asList(points));
    }

    public static PdfPathOperation moveTo(PdfPoint point) {
        return new PdfPathOperation(PathAction.MOVE, point);
    }

    public static PdfPathOperation lineTo(PdfPoint point) {
        return new PdfPathOperation(PathAction.LINE, point);
    }

    public static PdfPathOperation curveTo(PdfPoint control1, PdfPoint control2, PdfPoint end) {
        return new PdfPathOperation(PathAction.CURVE, control1, control2, end);
    }

    public static PdfPathOperation close() {
        // Close carries no points, so code that reads points must allow an empty list; move and
        // line carry one point, and curve carries three.
        return new PdfPathOperation(PathAction.CLOSE);
    }

    public final PathAction getAction() {
        return action;
    }

    public final List<PdfPoint> getPoints() {
        return points;
    }
}
