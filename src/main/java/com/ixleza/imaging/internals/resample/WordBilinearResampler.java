/*
 * A ByteBilinearResampler over a WordBilinearMap, with 2 as the constructor's second argument.
 */
package com.ixleza.imaging.internals.resample;

/** Bilinear interpolation of 16-bit samples. */
public class WordBilinearResampler extends ByteBilinearResampler {
    public WordBilinearResampler(WordBilinearMap map) {
        super(map, 2);
    }
}
