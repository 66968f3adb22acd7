package com.ixleza.pdfdoc.midlevel;

/** Values of /Type, written as the name they stand for. */
public enum DictionaryType {
    CATALOG("Catalog"), PAGES("Pages"), PAGE("Page"), METADATA("Metadata"), SIG("Sig"), SIG_REF("SigRef");

    private final String pdfName;

    DictionaryType(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
