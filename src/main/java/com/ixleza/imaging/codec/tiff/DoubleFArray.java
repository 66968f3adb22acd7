/*
 * The decoded values of a DOUBLE field, one DoubleF each.
 */
package com.ixleza.imaging.codec.tiff;

public class DoubleFArray extends TiffNumberArray<DoubleF> {
    public DoubleFArray(DoubleF... items) {
        super(items);
    }
}
