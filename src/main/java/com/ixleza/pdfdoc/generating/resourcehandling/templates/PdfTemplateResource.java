/*
 * Lets a drawing template sit in the global collection; local managers hand out the template
 * itself.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/** A drawing template shared by the pages of a generated document. */
public class PdfTemplateResource extends PdfResource {
    private final DrawingTemplate template;

    public PdfTemplateResource(DrawingTemplate template) {
        this.template = template;
    }

    public final DrawingTemplate getTemplate() {
        return template;
    }

    /**
     * Disposing does nothing, and the template stays usable afterwards.
     */
    @Override
    protected void disposeManagedResources() {
    }
}
