/*
 * Holds a signed rational exactly as stored, with no reduction, so Rational and Number views come
 * from the same two integers.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.metadata.Rational;

/**
 * A TIFF SRATIONAL: two signed 32-bit integers, numerator and denominator.
 */
public class SRat extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final int numerator;
    private final int denominator;

    public SRat(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Passes both parts as they are, including a zero denominator.
     */
    public Rational toRational() {
        return new Rational(numerator, denominator);
    }

    public long longValue() {
        // Integer division truncates toward zero, so -7/2 gives -3; a zero denominator gives 0
        // instead of throwing.
        return denominator == 0 ? 0 : numerator / denominator;
    }

    public double doubleValue() {
        // Divides in floating point, so -7/2 gives -3.5; a zero denominator gives 0.
        return denominator == 0 ? 0 : (double) numerator / denominator;
    }

    public int getSizeInBytes() {
        return 8;
    }
}
