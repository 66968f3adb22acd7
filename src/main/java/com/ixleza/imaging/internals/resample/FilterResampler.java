/*
 * Resamples in two passes. The constructor builds normalised weight lists for each destination
 * column and row. processImage filters each needed source row horizontally, keeps those results in
 * a small ring, and sums them with the vertical weights into each destination row. Source indices
 * past either edge are clamped, repeating the edge pixel, and each byte is treated as one 8-bit
 * sample.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.internals.ScanlineLookahead;
import com.ixleza.imaging.memory.PixelAccessor;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resamples an image of 8-bit samples with a filter kernel, first along the rows, then down the
 * columns; the kernel widens by the reduction when the image shrinks and the edges are extended.
 */
public class FilterResampler {
    private final int srcW;
    private final int srcH;
    private final int dstW;
    private final int bpp;
    private final int[] xFirst;
    private final double[][] xWeights;
    private final int[] yFirst;
    private final double[][] yWeights;

    public FilterResampler(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel, int channels,
            ResampleFilter filter, double support) {
        this.srcW = srcW;
        this.srcH = srcH;
        this.dstW = dstW;
        this.bpp = bytesPerPixel;
        xFirst = new int[dstW];
        xWeights = weights(srcW, dstW, filter, support, xFirst);
        yFirst = new int[dstH];
        yWeights = weights(srcH, dstH, filter, support, yFirst);
    }

    /** The normalised weights of the source samples for each destination sample, from source index first[i]. */
    private static double[][] weights(int s, int d, ResampleFilter filter, double support, int[] first) {
        // When shrinking, the kernel is stretched by s / d so every source pixel contributes; when
        // enlarging, it keeps its size. Example: 100 to 50 with the box (support 0.5) gives scale
        // 0.5 and width 1; for i = 0 the centre is 0.5, and taps 0 and 1 each weigh filter(0.25) =
        // 1, normalised to 0.5.
        double scale = Math.min((double) d / s, 1);
        double width = support / scale;
        double[][] w = new double[d][];
        for (int i = 0; i < d; i++) {
            double center = (i + 0.5) * s / d - 0.5;
            first[i] = (int) Math.ceil(center - width);
            w[i] = new double[(int) Math.floor(center + width) - first[i] + 1];
            double sum = 0;
            for (int j = 0; j < w[i].length; j++)
                sum += w[i][j] = filter.filter((center - first[i] - j) * scale);
            // Dividing by the sum makes the weights add up to 1, so a flat area keeps its value.
            for (int j = 0; j < w[i].length; j++)
                w[i][j] /= sum;
        }
        return w;
    }

    public void processImage(PixelAccessor dst, ScanlineLookahead src, AtomicInteger progress, ImageCommand command) {
        int window = 0;
        for (double[] w : yWeights)
            window = Math.max(window, w.length);
        // There is one slot more than the widest tap list, so the consecutive source rows of one
        // output row never share a slot, and rows already filtered for the previous output row are
        // reused.
        double[][] rows = new double[window + 1][];
        int[] rowIndex = new int[rows.length];
        Arrays.fill(rowIndex, -1);
        for (int dy = 0; dy < yWeights.length; dy++) {
            double[] acc = new double[dstW * bpp];
            for (int k = 0; k < yWeights[dy].length; k++) {
                int sy = clamp(yFirst[dy] + k, srcH);
                int slot = sy % rows.length;
                if (rowIndex[slot] != sy) {
                    rows[slot] = filterRow(src.getLine(sy), src.getX() * bpp);
                    rowIndex[slot] = sy;
                }
                for (int i = 0; i < acc.length; i++)
                    acc[i] += rows[slot][i] * yWeights[dy][k];
            }
            byte[] out = dst.acquireScanline(dy);
            for (int i = 0; i < acc.length; i++)
                out[i] = (byte) Math.min(255, Math.max(0, Math.round(acc[i])));
            progress.set((dy + 1) * 100 / yWeights.length);
        }
    }

    private double[] filterRow(byte[] line, int off) {
        double[] row = new double[dstW * bpp];
        for (int dx = 0; dx < dstW; dx++)
            for (int j = 0; j < xWeights[dx].length; j++) {
                int p = off + clamp(xFirst[dx] + j, srcW) * bpp;
                for (int k = 0; k < bpp; k++)
                    row[dx * bpp + k] += (line[p + k] & 0xFF) * xWeights[dx][j];
            }
        return row;
    }

    private static int clamp(int i, int n) {
        return Math.min(Math.max(i, 0), n - 1);
    }
}
