/*
 * A TiffNumberArray typed to SInt, built from SInt values passed in.
 */
package com.ixleza.imaging.codec.tiff;

public class SIntArray extends TiffNumberArray<SInt> {
    /**
     * Calling with no arguments gives an empty array, not null.
     */
    public SIntArray(SInt... items) {
        super(items);
    }
}
