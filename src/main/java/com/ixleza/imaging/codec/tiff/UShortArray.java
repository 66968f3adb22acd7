/*
 * The decoded values of a SHORT field, one UShort each.
 */
package com.ixleza.imaging.codec.tiff;

public class UShortArray extends TiffNumberArray<UShort> {
    public UShortArray(UShort... items) {
        super(items);
    }
}
