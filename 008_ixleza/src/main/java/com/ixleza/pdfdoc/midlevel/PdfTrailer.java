package com.ixleza.pdfdoc.midlevel;

/** The trailer of one cross-reference section. */
public class PdfTrailer {
    private final PdfDictionary dictionary;

    private PdfTrailer(PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public static PdfTrailer createFrom(PdfDictionary dictionary, boolean strict) {
        return new PdfTrailer(dictionary);
    }

    /** offset of the previous cross-reference section, or 0 */
    public final long getPrev() {
        return dictionary.getInt("Prev", 0);
    }

    public final int getSize() {
        return dictionary.getInt("Size", 0);
    }

    /** the document catalog reference */
    public final PdfObject getRoot() {
        return dictionary.get("Root");
    }
}
