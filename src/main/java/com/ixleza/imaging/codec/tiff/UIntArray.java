/*
 * The decoded values of a LONG field, one UInt each.
 */
package com.ixleza.imaging.codec.tiff;

public class UIntArray extends TiffNumberArray<UInt> {
    public UIntArray(UInt... items) {
        super(items);
    }
}
