/*
 * Names the stream filters; toString returns the PDF name, for example FLATE_DECODE gives
 * "FlateDecode".
 */
package com.ixleza.pdfdoc.midlevel;

/** The filters a stream's data is encoded with, by their PDF names. */
public enum FilterName {
    FLATE_DECODE("FlateDecode"), CCITT_FAX_DECODE("CCITTFaxDecode"), JBIG2_DECODE("JBIG2Decode"), DCT_DECODE("DCTDecode"),
    JPX_DECODE("JPXDecode"), LZW_DECODE("LZWDecode"), RUN_LENGTH_DECODE("RunLengthDecode");

    private final String pdfName;

    FilterName(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
