/*
 * The decoded values of a FLOAT field, one SingleF each.
 */
package com.ixleza.imaging.codec.tiff;

public class SingleFArray extends TiffNumberArray<SingleF> {
    public SingleFArray(SingleF... items) {
        super(items);
    }
}
