/*
 * Holds the entries every annotation shares as annotated getters; Type is always Annot, the others
 * come from the setters, and the flags are an enum set that is never null.
 */
package com.ixleza.pdfdoc.midlevel;

import java.awt.geom.Rectangle2D;
import java.util.EnumSet;

/** Base of the mid-level annotations: the entries that every annotation dictionary has. */
public abstract class MarkupAnnotation extends DelayWritable {
    private AnnotationSubtype subtype;
    /**
     * Starts as an empty rectangle at the origin, so Rect has a value before setRect is called.
     */
    private Rectangle2D.Float rect = new Rectangle2D.Float();
    private String contents;
    private EnumSet<AnnotationFlag> flags = EnumSet.noneOf(AnnotationFlag.class);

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

    /**
     * Flag bits 512 and 4, as ObjectWriter reads them: the set is written as one integer of OR-ed
     * flag values, and left out while it equals the empty set from defaultF.
     */
    @PdfProperty(flags = 516, version = 1.1, elementClass = AnnotationFlag.class)
    public final EnumSet<AnnotationFlag> getF() {
        return flags;
    }

    public final void setF(EnumSet<AnnotationFlag> value) {
        // Null becomes an empty set, so getF never returns null.
        flags = value == null ? EnumSet.noneOf(AnnotationFlag.class) : value;
    }

    public static EnumSet<AnnotationFlag> defaultF() {
        return EnumSet.noneOf(AnnotationFlag.class);
    }
}
