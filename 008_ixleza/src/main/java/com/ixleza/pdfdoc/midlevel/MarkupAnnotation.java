package com.ixleza.pdfdoc.midlevel;

import java.awt.geom.Rectangle2D;

/** Base of the mid-level annotations: the entries that every annotation dictionary has. */
public abstract class MarkupAnnotation extends DelayWritable {
    private AnnotationSubtype subtype;
    private Rectangle2D.Float rect = new Rectangle2D.Float();
    private String contents;

    @PdfProperty
    public final DictionaryType getType() {
        return DictionaryType.ANNOT;
    }

    @PdfProperty
    public final AnnotationSubtype getSubtype() {
        return subtype;
    }

    public final void setAnnotSubType(AnnotationSubtype value) {
        subtype = value;
    }

    @PdfProperty
    public final Rectangle2D.Float getRect() {
        return rect;
    }

    public final void setRect(Rectangle2D.Float value) {
        rect = value;
    }

    @PdfProperty(flags = 4)
    public final String getContents() {
        return contents;
    }

    public final void setContents(String value) {
        contents = value;
    }

    /** the parent of the annotation in a field tree, or null */
    public DelayWritable loadParent() {
        return null;
    }
}
