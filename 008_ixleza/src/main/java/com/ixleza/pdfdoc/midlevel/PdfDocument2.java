package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.OutputIntentList;

/** The document being generated, written as its catalog (the /Root of the trailer). */
public class PdfDocument2 extends PdfDictionaryObject {
    private DocumentPermissions perms;
    private OutputIntentList outputIntents;
    private XmpMetadata metadata;

    @PdfField
    public final DictionaryType getType() {
        return DictionaryType.CATALOG;
    }

    @PdfField
    public final DocumentPermissions getPerms() {
        return perms;
    }

    public final void setPerms(DocumentPermissions perms) {
        this.perms = perms;
    }

    @PdfField
    public final OutputIntentList getOutputIntents() {
        return outputIntents;
    }

    public final void setOutputIntents(OutputIntentList outputIntents) {
        this.outputIntents = outputIntents;
    }

    @PdfField
    public final XmpMetadata getMetadata() {
        return metadata;
    }

    public final void setMetadata(XmpMetadata metadata) {
        this.metadata = metadata;
    }
}
