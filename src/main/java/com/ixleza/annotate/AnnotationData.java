/*
 * Keeps the geometry shared by all annotations and turns it into a page transform. getPlacement
 * combines location, the extra transform, rotation and mirroring, and getBounds and the renderers
 * build on it. The setters and clone copy the point and transform they store. getLocation and
 * getTransform, however, return the stored objects, so changes made through them alter the
 * annotation.
 */
package com.ixleza.annotate;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The base of all annotations: the location of its upper left corner, its size, a rotation in degrees
 * about its centre, a further transform and mirroring.
 */
public abstract class AnnotationData implements Cloneable {
    private Point2D location = new Point2D.Double();
    private double width;
    private double height;
    private double rotation;
    private AffineTransform transform = new AffineTransform();
    private boolean mirroredHorizontally;
    private boolean mirroredVertically;

    public Point2D getLocation() {
        return location;
    }

    public void setLocation(Point2D location) {
        this.location = (Point2D) location.clone();
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = new AffineTransform(transform);
    }

    public boolean isMirroredHorizontally() {
        return mirroredHorizontally;
    }

    public boolean isMirroredVertically() {
        return mirroredVertically;
    }

    /** Sets whether the annotation is mirrored on the given axis. */
    public void mirror(MirrorDirection direction, boolean mirrored) {
        // Any direction other than HORIZONTAL, null included, sets the vertical flag.
        if (direction == MirrorDirection.HORIZONTAL)
            mirroredHorizontally = mirrored;
        else
            mirroredVertically = mirrored;
    }

    /** The transform from the annotation's own space, (0,0) to (width,height), to the page. */
    public AffineTransform getPlacement() {
        // Points go through the steps last-added first: mirror, then rotation about the centre,
        // then the extra transform, then the move to location.
        AffineTransform t = AffineTransform.getTranslateInstance(location.getX(), location.getY());
        t.concatenate(transform);
        t.rotate(Math.toRadians(rotation), width / 2, height / 2);
        // The shift keeps the mirrored box in place: with width 100, x = 0 maps to 100 and x = 100
        // maps to 0.
        t.translate(mirroredHorizontally ? width : 0, mirroredVertically ? height : 0);
        t.scale(mirroredHorizontally ? -1 : 1, mirroredVertically ? -1 : 1);
        return t;
    }

    /** The bounds of the placed annotation on the page. */
    public Rectangle2D getBounds() {
        // A 100 x 50 box rotated 90 degrees about its centre gives bounds 50 wide and 100 tall,
        // from (25, -25).
        return getPlacement().createTransformedShape(new Rectangle2D.Double(0, 0, width, height)).getBounds2D();
    }

    @Override
    public Object clone() {
        try {
            // The clone then gets its own point and transform, so moving it leaves the original in
            // place.
            AnnotationData copy = (AnnotationData) super.clone();
            copy.location = (Point2D) location.clone();
            copy.transform = new AffineTransform(transform);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
