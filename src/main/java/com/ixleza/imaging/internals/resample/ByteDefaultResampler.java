/*
 * Runs bilinear resampling unchanged, taking the default map type.
 */
package com.ixleza.imaging.internals.resample;

/** The default method: bilinear interpolation. */
public class ByteDefaultResampler extends ByteBilinearResampler {
    public ByteDefaultResampler(ByteDefaultMap map) {
        super(map);
    }
}
