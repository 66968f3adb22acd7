/*
 * The decoded values of an SRATIONAL field, one SRat each.
 */
package com.ixleza.imaging.codec.tiff;

public class SRatArray extends TiffNumberArray<SRat> {
    public SRatArray(SRat... items) {
        super(items);
    }
}
