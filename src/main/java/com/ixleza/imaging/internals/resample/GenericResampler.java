/*
 * Drives a PixelResampler row by row, writing straight into each acquired destination scanline and
 * updating progress after each row.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.internals.ScanlineLookahead;
import com.ixleza.imaging.memory.PixelAccessor;

import java.util.concurrent.atomic.AtomicInteger;

/** Runs a PixelResampler over every row of the destination. */
public final class GenericResampler {
    private GenericResampler() {
    }

    public static void genericResample(int dstH, int dstW, PixelResampler resampler, ScanlineLookahead src,
            PixelAccessor dst, int bytesPerPixel, int channels, AtomicInteger progress, ImageCommand command) {
        for (int dy = 0; dy < dstH; dy++) {
            resampler.resampleRow(src, dy, dst.acquireScanline(dy), bytesPerPixel);
            // Integer percentage of rows done: with 3 rows it reads 33, 66, then 100.
            progress.set((dy + 1) * 100 / dstH);
        }
    }
}
