/*
 * Wraps a typed array of decoded values from one field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * The values of a TIFF field of one number type.
 */
public class TiffNumberArray<T extends TiffNumber> {
    private final T[] items;

    public TiffNumberArray(T[] items) {
        // Keeps the given array without copying it.
        this.items = items;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public T getAt(int index) {
        return items[index];
    }
}
