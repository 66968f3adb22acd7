/*
 * A resource collection of templates that also accepts a bare template.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceCollection;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/** The templates of a generated document, by their global names. */
public class PdfTemplateCollection extends PdfResourceCollection<PdfTemplateResource> {
    public void add(String name, DrawingTemplate template) {
        // Wraps the template in a new resource, replacing any resource held under that name.
        add(name, new PdfTemplateResource(template));
    }
}
