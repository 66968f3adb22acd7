/*
 * Wraps a MarkType in a PdfObject of type MARK, so an opening delimiter can sit on the operand
 * stack among ordinary values.
 */
package com.ixleza.pdfdoc.midlevel;

/** A mark on the operand stack (the opening of a dictionary or array). */
public class MarkObject extends PdfObject {
    private final MarkType markType;

    public MarkObject(MarkType markType) {
        this.markType = markType;
    }

    public final MarkType getMarkType() {
        return markType;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.MARK;
    }
}
