/*
 * Area-average resampler for 16-bit samples: a ByteAreaAverageResampler built from the map, with 2
 * as its second argument.
 */
package com.ixleza.imaging.internals.resample;

/** Area averaging of 16-bit samples. */
public class WordAreaAverageResampler extends ByteAreaAverageResampler {
    public WordAreaAverageResampler(WordAreaAverageMap map) {
        super(map, 2);
    }
}
