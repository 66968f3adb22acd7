/*
 * Immutable pair of an int numerator and denominator, stored as given, with no reduction and no
 * check for a zero denominator.
 */
package com.ixleza.imaging.metadata;

/**
 * A fraction of two integers.
 */
public class Rational {
    private final int numerator;
    private final int denominator;

    public Rational(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }
}
