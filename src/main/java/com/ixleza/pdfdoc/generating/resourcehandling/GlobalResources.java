/*
 * Groups the document-wide collections of images, colour spaces, templates and fonts, each made
 * once and kept for the object's lifetime. Pages reach them through a page renderer, and they turn
 * global names into local ones through their local resource managers.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateCollection;

/** The resources shared by all pages of a generated document, by their global names. */
public class GlobalResources {
    private final PdfResourceCollection<PdfImageResource> images = new PdfResourceCollection<PdfImageResource>();
    private final PdfResourceCollection<PdfColorSpaceResource> colorSpaces = new PdfResourceCollection<PdfColorSpaceResource>();
    private final PdfTemplateCollection templates = new PdfTemplateCollection();
    /**
     * Fonts are keyed by font name, which addFromFontName also returns as the global name.
     */
    private final PdfFontManager fonts = new PdfFontManager();

    public final PdfResourceCollection<PdfImageResource> getImages() {
        return images;
    }

    public final PdfResourceCollection<PdfColorSpaceResource> getColorSpaces() {
        return colorSpaces;
    }

    public final PdfTemplateCollection getTemplates() {
        return templates;
    }

    public final PdfFontManager getFonts() {
        return fonts;
    }
}
