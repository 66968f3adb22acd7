/*
 * Lists the sample encodings of a sound object; toString returns the PDF name, so MU_LAW gives
 * "muLaw" rather than the constant name.
 */
package com.ixleza.pdfdoc.midlevel;

/** The encoding of the samples of a sound object (/E), written as the name it stands for. */
public enum SoundEncoding {
    RAW("Raw"), SIGNED("Signed"), MU_LAW("muLaw"), A_LAW("ALaw");

    private final String pdfName;

    SoundEncoding(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
