/*
 * Collects renderable items under a bounding box, with its own import resource information, so the
 * same drawing can be written once and placed many times.
 */
package com.ixleza.pdfdoc.generating.templates;

import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.util.ArrayList;
import java.util.List;

/** Drawing that can be placed on pages many times (written as a form XObject): its bounds and what it draws. */
public class DrawingTemplate {
    private PdfBounds bounds;
    /**
     * Callers add to this live list to build the drawing; it starts empty.
     */
    private final List<PdfRenderable> drawingList = new ArrayList<PdfRenderable>();
    private final ImportResourceInfo importResourceInfo = new ImportResourceInfo();

    public DrawingTemplate(PdfBounds bounds) {
        this.bounds = bounds;
    }

    public final PdfBounds getBounds() {
        return bounds;
    }

    /**
     * Bounds may be replaced after items have been added; the list is kept.
     */
    public final void setBounds(PdfBounds value) {
        bounds = value;
    }

    public final List<PdfRenderable> getDrawingList() {
        return drawingList;
    }

    public final ImportResourceInfo getImportResourceInfo() {
        return importResourceInfo;
    }
}
