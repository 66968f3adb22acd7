/*
 * An immutable PDF number kept as a double together with a flag that records whether it was built
 * from an int; getIValue and toString depend on that flag.
 */
package com.ixleza.pdfdoc.midlevel;

/** A PDF number, integer or real. */
public class PdfNumber extends PdfObject {
    private final double value;
    private final boolean isInteger;

    public PdfNumber(int value) {
        this.value = value;
        this.isInteger = true;
    }

    public PdfNumber(double value) {
        this.value = value;
        this.isInteger = false;
    }

    public final int getIValue() {
        // The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
        return (int) value;
    }

    public final double getDValue() {
        return value;
    }

    public final boolean getIsInteger() {
        return isInteger;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.NUMBER;
    }

    @Override
    public String toString() {
        // An integer prints without a decimal point (7), a real in Double form (7.0, 1.0E10).
        return isInteger ? Integer.toString((int) value) : Double.toString(value);
    }
}
