/*
 * Holds an unsigned rational as two raw 32-bit ints, with no reduction; the Number views read both
 * parts as unsigned.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.metadata.Rational;

/**
 * A TIFF RATIONAL: two unsigned 32-bit integers, numerator and denominator.
 */
public class URat extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final int numerator;
    private final int denominator;

    public URat(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public Rational toRational() {
        return new Rational(numerator, denominator);
    }

    public long longValue() {
        // Both parts are widened as unsigned, so a numerator of -1 (0xFFFFFFFF) over 2 gives
        // 2147483647; a zero denominator gives 0.
        return denominator == 0 ? 0 : (numerator & 0xFFFFFFFFL) / (denominator & 0xFFFFFFFFL);
    }

    public double doubleValue() {
        // Divides in floating point as unsigned, so 1/4 gives 0.25; a zero denominator gives 0.
        return denominator == 0 ? 0 : (double) (numerator & 0xFFFFFFFFL) / (denominator & 0xFFFFFFFFL);
    }

    public int getSizeInBytes() {
        return 8;
    }
}
