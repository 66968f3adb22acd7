/*
 * The catalog of the document being written, with typed properties that the dictionary writer
 * emits through their annotated getters. Its pages live in a page tree created with the catalog,
 * while outlines, permissions, output intents and metadata stay null until they are set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.OutputIntentList;

/** The document being generated, written as its catalog (the /Root of the trailer). */
public class PdfCatalog extends PdfDictionaryObject {
    private DocumentPermissions perms;
    private OutputIntentList outputIntents;
    private XmpMetadata metadata;
    private MLPdfOutlineNode outlines;
    /**
     * Final and created here, so a catalog always has a page tree; callers add pages to its kids
     * list rather than replacing the tree.
     */
    private final PdfPageTree pages = new PdfPageTree();

    /** the pages of the document */
    public final PdfPageTree getPages() {
        return pages;
    }

    /**
     * Flag 1 has the outline root written as an indirect object and referenced from the catalog
     * rather than written inline.
     */
    @PdfProperty(flags = 1)
    public final MLPdfOutlineNode getOutlines() {
        return outlines;
    }

    public final void setOutlines(MLPdfOutlineNode outlines) {
        this.outlines = outlines;
    }

    @PdfProperty
    public final DictionaryType getType() {
        return DictionaryType.CATALOG;
    }

    @PdfProperty
    public final DocumentPermissions getPerms() {
        return perms;
    }

    public final void setPerms(DocumentPermissions perms) {
        this.perms = perms;
    }

    @PdfProperty
    public final OutputIntentList getOutputIntents() {
        return outputIntents;
    }

    public final void setOutputIntents(OutputIntentList outputIntents) {
        this.outputIntents = outputIntents;
    }

    @PdfProperty
    public final XmpMetadata getMetadata() {
        return metadata;
    }

    public final void setMetadata(XmpMetadata metadata) {
        this.metadata = metadata;
    }
}
