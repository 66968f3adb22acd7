/*
 * Wraps a PDFBox information dictionary and reads a fixed list of standard keys from it, returning
 * the values in the same order as the key names.
 */
package org.jpedal.objects;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * the information dictionary of a document; a field it does not hold is null
 */
public class DocumentInfo {

    private static final String[] FIELDS = {"Title", "Author", "Subject", "Keywords", "Creator",
            "Producer", "CreationDate", "ModDate", "Trapped"};

    private final PDDocumentInformation info;

    public DocumentInfo(PDDocumentInformation info) {
        this.info = info;
    }

    public static String[] getFieldNames() {
        // Returns a copy, so a caller cannot change the list that the lookups use.
        return FIELDS.clone();
    }

    /** values in the order of getFieldNames() */
    public String[] getFieldValues() {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            // Reads the raw dictionary by key, so a key the document lacks leaves a null at that
            // index.
            values[i] = info.getCOSObject().getString(FIELDS[i]);
        }
        return values;
    }

    public String getTitle() {
        return info.getTitle();
    }
}
