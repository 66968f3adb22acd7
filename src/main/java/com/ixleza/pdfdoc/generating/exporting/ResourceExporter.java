/*
 * Holds the writer, the page resources dictionary and the import info used when exporting
 * generated content; font names are resolved through the local resources.
 */
package com.ixleza.pdfdoc.generating.exporting;

import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

/** Names the global resources that generated content uses in the resources of the page it is written to. */
public class ResourceExporter {
    private final PdfDocumentWriter writer;
    private final PdfDictionary pageResources;
    private final ImportResourceInfo importResourceInfo;

    public ResourceExporter(PdfDocumentWriter writer, PdfDictionary pageResources, ImportResourceInfo importResourceInfo) {
        this.writer = writer;
        this.pageResources = pageResources;
        this.importResourceInfo = importResourceInfo;
    }

    /** the name under which the page's resources hold the global font */
    public String aggregateFont(LocalResources local, GlobalResources global, String fontName) {
        // Delegates entirely to the local font resources, which return the local name tied to the
        // global font fontName within global. The page records that tie, so asking again yields
        // the same name.
        return local.getFonts().localResourceNameForGlobalResource(fontName, global);
    }
}
