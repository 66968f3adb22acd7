/*
 * The default 16-bit resampler is a ByteBilinearResampler over a WordDefaultMap, and passes 2 just
 * as WordBilinearResampler does.
 */
package com.ixleza.imaging.internals.resample;

/** The default method for 16-bit samples: bilinear interpolation. */
public class WordDefaultResampler extends ByteBilinearResampler {
    public WordDefaultResampler(WordDefaultMap map) {
        super(map, 2);
    }
}
