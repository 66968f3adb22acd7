/*
 * Keeps the per-page state of a generated document: its annotations, its rotation and, for an
 * imported page, what is known of its resources.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;

import java.util.ArrayList;
import java.util.List;

/** A page of a generated document: its annotations and, for an imported page, what is known of its resources. */
public class PdfGeneratedPage {
    /**
     * Final, so annotations are added to or removed from the returned list rather than the list
     * being replaced.
     */
    private final List<BaseAnnotation> annotations = new ArrayList<BaseAnnotation>();
    /**
     * Null unless it is set, as for a page that was not imported.
     */
    private ImportResourceInfo importResourceInfo;
    /**
     * A new page has no rotation until one is set.
     */
    private PdfPageRotation rotation = PdfPageRotation.NONE;

    public final List<BaseAnnotation> getAnnotations() {
        return annotations;
    }

    public final ImportResourceInfo getImportResourceInfo() {
        return importResourceInfo;
    }

    public final void setImportResourceInfo(ImportResourceInfo value) {
        importResourceInfo = value;
    }

    public final PdfPageRotation getRotation() {
        return rotation;
    }

    public final void setRotation(PdfPageRotation value) {
        rotation = value;
    }
}
