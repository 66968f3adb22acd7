/*
 * Nearest-neighbour resampler for 16-bit images that hands its NearestNeighborMap straight to
 * ByteNearestNeighborResampler, with no second argument.
 */
package com.ixleza.imaging.internals.resample;

/** Copies the nearest source pixel of a 16-bit-per-channel image. */
public class WordNearestNeighborResampler extends ByteNearestNeighborResampler {
    public WordNearestNeighborResampler(NearestNeighborMap map) {
        super(map);
    }
}
