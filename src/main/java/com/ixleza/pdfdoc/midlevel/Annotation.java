/*
 * Adds markup entries to an annotation as getter and setter pairs marked with PdfProperty. It also
 * handles the one entry whose value in a file can take two types: rich text arrives either as a
 * string, kept behind getRC, or as a stream, kept separately behind getRCStream. Opacity starts at
 * 1.0, the same value defaultCA reports.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;

import org.joda.time.DateTime;

/** A markup annotation: one that can carry a title and a pop-up text. */
public abstract class Annotation extends MarkupAnnotation {
    private String title;
    private double opacity = 1.0;
    private String richText;
    private PdfStream richTextStream;
    private DateTime creationDate;
    private AnnotIntent intent;
    private ReplyType replyType;

    /** the title of the pop-up window, by convention the author's name */
    @PdfProperty(flags = 4, version = 1.1)
    public String getT() {
        return title;
    }

    public void setT(String value) {
        title = value;
    }

    @PdfProperty(flags = 4, version = 1.4)
    public final double getCA() {
        return opacity;
    }

    public final void setCA(double value) {
        opacity = value;
    }

    /**
     * Matches the field's starting value, so a new annotation is fully opaque.
     */
    public static double defaultCA() {
        return 1.0;
    }

    /** the rich text, when the file gives it as a string */
    @PdfProperty(flags = 4, version = 1.5)
    public final String getRC() {
        return richText;
    }

    public final void setRC(String value) {
        richText = value;
    }

    /** the rich text, when the file gives it as a stream */
    public final PdfStream getRCStream() {
        return richTextStream;
    }

    public final void setRCStream(PdfStream value) {
        richTextStream = value;
    }

    @PdfProperty(flags = 4, version = 1.5)
    public final DateTime getCreationDate() {
        return creationDate;
    }

    public final void setCreationDate(DateTime value) {
        creationDate = value;
    }

    @PdfProperty(flags = 4, version = 1.6)
    public final AnnotIntent getIT() {
        return intent;
    }

    public final void setIT(AnnotIntent value) {
        intent = value;
    }

    @PdfProperty(flags = 4, version = 1.6)
    public final ReplyType getRT() {
        return replyType;
    }

    public final void setRT(ReplyType value) {
        replyType = value;
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument document, String propertyName,
            PropertyAccessor property, FieldProperties fieldProperties, Object propertyObj) {
        // A stream value for RC is stored here and reported as handled, so the superclass never
        // sees it. A string RC and every other property go to the superclass.
        if (propertyName.equals("RC") && propertyObj instanceof PdfStream) {
            richTextStream = (PdfStream) propertyObj;
            return true;
        }
        return super.initializePropertyFromRealizedObject(document, propertyName, property, fieldProperties, propertyObj);
    }
}
