/*
 * An abstract target that content generators draw on, where what each call writes is up to the
 * subclass. Paths arrive as operation lists or as rectangles, and images and templates are placed
 * by resource name. Most of these calls come in three forms: placed at a point, fitted into
 * bounds, or drawn under a full transform.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;

/** Where paths, images and templates are drawn; path and paint calls go between begin() and end(). */
public abstract class PdfDrawingSurface {
    public abstract void begin();

    public abstract void end();

    public abstract void addPath(Iterable<PdfPathOperation> operations);

    public abstract void addPath(Iterable<PdfPathOperation> operations, PdfPoint position);

    public abstract void addPath(Iterable<PdfPathOperation> operations, PdfTransform transform);

    public abstract void addRect(PdfBounds bounds);

    public abstract void addRect(PdfBounds bounds, PdfPoint position);

    public abstract void addRect(PdfBounds bounds, PdfTransform transform);

    /**
     * Stroke, fill, fill-and-stroke and clip take the fill rule, line style and colours on each
     * call rather than from stored state.
     */
    public abstract void stroke(PdfLineStyle style, PdfColor color);

    public abstract void fill(PdfFillMethod method, PdfColor color);

    public abstract void fillAndStroke(PdfFillMethod method, PdfColor fillColor, PdfLineStyle lineStyle, PdfColor lineColor);

    public abstract void clip(PdfFillMethod method);

    public abstract void clip(PdfFillMethod method, boolean dontCropPath);

    public abstract void applyTransformation(PdfTransform transform);

    public abstract void placeImage(String name, String space, PdfPoint position);

    public abstract void placeImage(String name, String space, PdfBounds bounds);

    public abstract void placeImage(String name, String space, PdfTransform transform);

    public abstract void placeTemplate(String name, PdfPoint position);

    public abstract void placeTemplate(String name, PdfBounds bounds);

    public abstract void placeTemplate(String name, PdfTransform transform);

    /**
     * Marked-content calls come in begin and end pairs around the content they mark.
     */
    public abstract void beginMarkedContent(String name);

    public abstract void endMarkedContent();
}
