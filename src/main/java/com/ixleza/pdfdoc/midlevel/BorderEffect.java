/*
 * Holds a border effect's style name and intensity as PdfProperty-marked entries; intensity starts
 * at 0, the same value defaultI reports.
 */
package com.ixleza.pdfdoc.midlevel;

/** A border effect dictionary (/BE): its style (/S) and intensity (/I). */
public class BorderEffect extends PdfDictionaryObject {
    private String style;
    private double intensity;

    @PdfProperty(flags = 12)
    public final String getS() {
        return style;
    }

    public final void setS(String value) {
        style = value;
    }

    @PdfProperty(flags = 4)
    public final double getI() {
        return intensity;
    }

    public final void setI(double value) {
        intensity = value;
    }

    public static double defaultI() {
        return 0.0;
    }
}
