/*
 * The decoded values of a RATIONAL field, one URat each.
 */
package com.ixleza.imaging.codec.tiff;

public class URatArray extends TiffNumberArray<URat> {
    public URatArray(URat... items) {
        super(items);
    }
}
