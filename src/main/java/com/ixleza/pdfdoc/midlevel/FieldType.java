/*
 * Maps each form-field type to the name that toString returns; for example TEXT gives "Tx".
 */
package com.ixleza.pdfdoc.midlevel;

/** The type of a form field (/FT), written as the name it stands for. */
public enum FieldType {
    BUTTON("Btn"), TEXT("Tx"), CHOICE("Ch"), SIGNATURE("Sig");

    private final String pdfName;

    FieldType(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
