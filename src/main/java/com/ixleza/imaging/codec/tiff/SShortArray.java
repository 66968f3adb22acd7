/*
 * The decoded values of an SSHORT field, one SShort each.
 */
package com.ixleza.imaging.codec.tiff;

public class SShortArray extends TiffNumberArray<SShort> {
    public SShortArray(SShort... items) {
        super(items);
    }
}
