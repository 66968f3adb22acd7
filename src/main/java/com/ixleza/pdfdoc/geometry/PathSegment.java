package com.ixleza.pdfdoc.geometry;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.PathAction;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.products.AtalaInternal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A line, curve, or begin/end point for a path.
 */
@AtalaInternal
public class PathSegment implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PdfPoint> points;
    private PathAction action;
    
    private PathSegment(PathAction action, PdfPoint... points) {
        setAction(action);
        setPoints(new ArrayList<>(points.length));
        for (PdfPoint p : points) {
            getPoints().add(p);
        }
    }

    public final List<PdfPoint> getPoints() {
        return points;
    }
    
    private final void setPoints(List<PdfPoint> value) {
        points = value;
    }
    
    public final PathAction getAction() {
        return action;
    }
    
    private final void setAction(PathAction value) {
        action = value;
    }
    
    /**
     * Gets the Destination point.
     */
    public PdfPoint getDestinationPoint() {
        if (getAction() == PathAction.CURVE) {
            return getPoints().get(1);
        }
        else if (getAction() == PathAction.LINE || getAction() == PathAction.MOVE) {
            return getPoints().get(0);
        }
        else {
            throw new PdfException(messages[0]);
        }
    }
    
    /**
     * Move the path to the point specified.
     * 
     * @param point point to move to
     * @return a move segment
     */
    public static PathSegment moveTo(PdfPoint point) {
        return new PathSegment(PathAction.MOVE, point);
    }
    
    /**
     * Move the path to the point specified.
     * 
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return a move segment
     */
    public static PathSegment moveTo(double x, double y) {
        return new PathSegment(PathAction.MOVE, new PdfPoint(x, y));
    }
    
    /**
     * Draw a line.
     * @param point the ending point of the line.
     * @return a line segment
     */
    public static PathSegment lineTo(PdfPoint point) {
        return new PathSegment(PathAction.LINE, point);
    }
    
    /**
     * Draw a line.
     * 
     * @param x the x coordinate of the line
     * @param y the y coordinate of the line
     * @return a line segment
     */
    public static PathSegment lineTo(double x, double y) {
        return new PathSegment(PathAction.LINE, new PdfPoint(x, y));
    }
    
    /**
     * Close the path
     */
    public static PathSegment close() {
        return new PathSegment(PathAction.CLOSE);
    }
    
    /**
     * Draw a curve.
     * @param p1 a control point for the curve
     * @param p2 the ending point of the curve
     */
    public static PathSegment curveTo(PdfPoint p1, PdfPoint p2) {
        return new PathSegment(PathAction.CURVE, p1, p2);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(messages[3]);
        for (PdfPoint p : getPoints()) {
            sb.append(String.format(messages[4], p.getX(), p.getY()));
        }
        sb.append(getAction());
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        PathSegment pathSegment = TypeCast.as(obj,PathSegment.class);
        if (pathSegment == null) {
            return false;
        }

        if (pathSegment.getAction() != this.getAction()) {
            return false;
        }
        if (pathSegment.getPoints().size() != this.getPoints().size()) {
            return false;
        }

        // Compare each point of the segment to the corresponding point in the other segment.
        for (int i = 0; i < this.getPoints().size(); i++) {
            if ((pathSegment.getPoints().get(i).getX() != this.getPoints().get(i).getX()) || 
                (pathSegment.getPoints().get(i).getY() != this.getPoints().get(i).getY())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return getAction().hashCode() * 31 + getPoints().hashCode();
    }
    
    // Point two thirds of the way from start to end, used as a cubic control point.
    private static PdfPoint cubicControlPoint(PdfPoint start, PdfPoint end) {
        PdfLerpPoint p = PdfLerpPoint.lerp(start.getX(), start.getY(), end.getX(), end.getY(), (2.0 / 3.0));
        return new PdfPoint(p.getX(), p.getY());
    }

    public PdfPathOperation toPdfPathOperation(PathSegment previous) {
        switch (getAction()) {
            case MOVE:
                return PdfPathOperation.moveTo(getPoints().get(0));
            case LINE:
                return PdfPathOperation.lineTo(getPoints().get(0));
            case CURVE:
                return PdfPathOperation.curveTo(cubicControlPoint(previous.getDestinationPoint(), getPoints().get(0)),
                                                cubicControlPoint(getPoints().get(1), getPoints().get(0)), 
                                                getPoints().get(1));
            case CLOSE:
                return PdfPathOperation.close();
            default:
                throw new PdfException(messages[5] + getAction().toString());
        }
    }

    public PdfPathOperation toPdfPathOperation(PathSegment previous, PdfTransform transform) {
        switch (getAction()) {
            case MOVE:
                return PdfPathOperation.moveTo(transform.transform(getPoints().get(0)));
            case LINE:
                return PdfPathOperation.lineTo(transform.transform(getPoints().get(0)));
            case CURVE:
                return PdfPathOperation.curveTo(
                    transform.transform(cubicControlPoint(previous.getDestinationPoint(), getPoints().get(0))),
                    transform.transform(cubicControlPoint(getPoints().get(1), getPoints().get(0))),
                    transform.transform(getPoints().get(1)));
            case CLOSE:
                return PdfPathOperation.close();
            default:
                throw new PdfException(messages[2] + getAction().toString());
        }
    }

    public static PdfPath appendToPdfPath(PdfPath path, Iterable<PathSegment> segments)
    {
        PathSegment previous = null;
        for (PathSegment s : segments) {
            path.getPathOperations().add(s.toPdfPathOperation(previous));
            previous = s;
        }
        return path;
    }
    
    /**
     * @param path - the initial value of the list of path operations.
     * @param segments - collection of path segments.
     * @return a list of all the path operations which defines the path.
     */
    public static ArrayList<PdfPathOperation> appendToPdfPathWithTransform(ArrayList<PdfPathOperation> path,
        PdfTransform transformToApply, Iterable<PathSegment> segments) {
        PathSegment previous = null;
        for (PathSegment s : segments) {
            path.add(s.toPdfPathOperation(previous, transformToApply));
            previous = s;
        }
        return path;
    }

    /**
     * Apply the transform provided to the segment.
     * @param transform the transform
     * @return a path segment whose points are transformed by the transform
     */
    public PathSegment transform(PdfTransform transform) {
        switch (getAction()) {
            case MOVE:
                return PathSegment.moveTo(transform.transform(getPoints().get(0)));
            case LINE:
                return PathSegment.lineTo(transform.transform(getPoints().get(0)));
            case CURVE:
                return PathSegment.curveTo(transform.transform(getPoints().get(0)),
                                           transform.transform(getPoints().get(1)));
            case CLOSE:
                return this;
            default:
                throw new PdfException(messages[1] + getAction().toString());
        }
    }
    private static final String[] messages;

    static {
        messages = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Unmasks a string stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
        
    }
