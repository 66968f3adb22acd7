/*
 * Maps each /Type value to its PDF name; toString returns that name, so CATALOG prints as Catalog
 * and SIG_REF as SigRef.
 */
package com.ixleza.pdfdoc.midlevel;

/** Values of /Type, written as the name they stand for. */
public enum DictionaryType {
    CATALOG("Catalog"), METADATA("Metadata"), SIG("Sig"), SIG_REF("SigRef"), ANNOT("Annot"), ACTION("Action"),
    OUTLINES("Outlines"), FILESPEC("Filespec"), PAGES("Pages"), PAGE("Page");

    private final String pdfName;

    DictionaryType(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
