/*
 * Rectangle annotation with an optional pen and brush, whose clone copies both.
 */
package com.ixleza.annotate;

/** A rectangle annotation, drawn with an outline pen and filled with a brush (either may be null). */
public class RectangleData extends AnnotationData {
    private AnnotationPen outline;
    private AnnotationBrush fill;

    public AnnotationPen getOutline() {
        return outline;
    }

    public void setOutline(AnnotationPen outline) {
        this.outline = outline;
    }

    public AnnotationBrush getFill() {
        return fill;
    }

    public void setFill(AnnotationBrush fill) {
        this.fill = fill;
    }

    @Override
    public Object clone() {
        RectangleData copy = (RectangleData) super.clone();
        // The pen and brush are cloned, not shared, so restyling the copy leaves the original as
        // it was; null stays null.
        copy.outline = outline == null ? null : outline.clone();
        copy.fill = fill == null ? null : fill.clone();
        return copy;
    }
}
