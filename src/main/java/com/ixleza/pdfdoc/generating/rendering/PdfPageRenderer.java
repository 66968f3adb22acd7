/*
 * Holds the document's shared resources and the current drawing and text surfaces, and declares
 * the graphics-state and colour calls that each concrete renderer supplies. Both surfaces start
 * null and are only set from outside, so they must be set before anything renders through this
 * renderer. For a template, the subclass makes a fresh renderer, and the shared method fills it by
 * rendering the template's drawing list into it.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/** Draws onto a page (or a template) through its drawing and text surfaces, with the document's resources. */
public abstract class PdfPageRenderer {
    private final GlobalResources globalResources;
    private PdfDrawingSurface drawingSurface;
    private PdfTextSurface textSurface;

    protected PdfPageRenderer(GlobalResources globalResources) {
        // A renderer without resources is refused at once, so later lookups never find the field
        // null.
        if (globalResources == null)
            throw new IllegalArgumentException("globalResources");
        this.globalResources = globalResources;
    }

    public final GlobalResources getGlobalResources() {
        return globalResources;
    }

    public final PdfDrawingSurface getDrawingSurface() {
        return drawingSurface;
    }

    public final void setDrawingSurface(PdfDrawingSurface value) {
        drawingSurface = value;
    }

    public final PdfTextSurface getTextSurface() {
        return textSurface;
    }

    public final void setTextSurface(PdfTextSurface value) {
        textSurface = value;
    }

    public abstract void gSave();

    public abstract void gRestore();

    public abstract void applyFillColorToGraphics(PdfColor color);

    public abstract void applyStrokeColorToGraphics(PdfColor color);

    /** a renderer of its own for the template, with the template's drawing list drawn into it */
    public PdfPageRenderer makeDrawingTemplateRenderer(DrawingTemplate template) {
        // The subclass must return a renderer whose drawing surface is already set, because it is
        // used on the next line; begin and end then bracket every item, which is rendered in list
        // order.
        PdfPageRenderer renderer = llMakeDrawingTemplateRenderer(template);
        renderer.getDrawingSurface().begin();
        for (PdfRenderable item : template.getDrawingList())
            item.render(renderer);
        renderer.getDrawingSurface().end();
        return renderer;
    }

    protected abstract PdfPageRenderer llMakeDrawingTemplateRenderer(DrawingTemplate template);
}
