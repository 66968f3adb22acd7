/*
 * Holds a border style's width, style name and dash array.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayList;
import java.util.List;

/** A border style dictionary (/BS): width (/W), style (/S) and dash array (/D). */
public class MLBorderStyle extends PdfDictionaryObject {
    /**
     * Starts at 1.0, the same value defaultW returns.
     */
    private double w = 1.0;
    private BorderStyleName s;
    /**
     * There is no setter: the dash list starts empty and is filled through getD.
     */
    private final List<Double> d = new ArrayList<Double>();

    @PdfProperty(flags = 4)
    public final double getW() {
        return w;
    }

    public final void setW(double value) {
        w = value;
    }

    public static double defaultW() {
        return 1.0;
    }

    @PdfProperty(flags = 4)
    public final BorderStyleName getS() {
        return s;
    }

    public final void setS(BorderStyleName value) {
        s = value;
    }

    @PdfProperty(flags = 4)
    public final List<Double> getD() {
        return d;
    }
}
