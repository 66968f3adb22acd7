/*
 * Works on one-byte palette indices. Neighbours are turned into ARGB through the map's palette,
 * blended per channel, then matched back to an index, with matches cached per instance.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.internals.ScanlineLookahead;

import java.util.HashMap;

/** Interpolates the palette colours of the four neighbours and takes the nearest palette entry. */
public class ColormappedBilinearResampler extends PixelResampler {
    private final BilinearMapColormapped map;
    /**
     * Caches each blended colour's palette index, so a colour seen again in any row skips the
     * palette search.
     */
    private final HashMap<Integer, Integer> closest = new HashMap<Integer, Integer>();

    public ColormappedBilinearResampler(BilinearMapColormapped map) {
        this.map = map;
    }

    @Override
    public void resampleRow(ScanlineLookahead src, int dy, byte[] out, int bytesPerPixel) {
        byte[] a = src.getLine(map.y0[dy]);
        byte[] b = src.getLine(map.y1[dy]);
        int off = src.getX();
        Palette p = map.palette;
        for (int dx = 0; dx < map.x0.length; dx++) {
            int i = off + map.x0[dx], j = off + map.x1[dx];
            int c00 = argb(p, a[i]), c01 = argb(p, a[j]), c10 = argb(p, b[i]), c11 = argb(p, b[j]);
            int color = 0;
            // Each 8-bit channel at shifts 0, 8, 16 and 24 (blue, green, red, alpha) is blended
            // separately; >>> keeps alpha's top bit from spreading.
            for (int s = 0; s < 32; s += 8)
                color |= (int) blend(c00 >>> s & 0xFF, c01 >>> s & 0xFF, c10 >>> s & 0xFF, c11 >>> s & 0xFF,
                        map.xw[dx], map.yw[dy]) << s;
            out[dx] = (byte) closest.computeIfAbsent(color, v -> p.getClosestPaletteIndex(Color.FromARGB(v))).intValue();
        }
    }

    private static int argb(Palette p, byte index) {
        // & 0xFF turns the signed byte into an index from 0 to 255.
        Color c = p.getEntry(index & 0xFF);
        return c.getA() << 24 | c.getR() << 16 | c.getG() << 8 | c.getB();
    }
}
