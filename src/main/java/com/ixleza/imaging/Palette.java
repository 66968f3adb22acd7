/*
 * Holds a fixed-size array of Color entries, created either all opaque black or as an evenly
 * spaced opaque gray ramp, with entries read and replaced by index and looked up by nearest color.
 */
package com.ixleza.imaging;

/**
 * The color table of an indexed image.
 */
public class Palette {
    private final Color[] entries;

    public Palette(int colors) {
        entries = new Color[colors];
        for (int i = 0; i < colors; i++)
            entries[i] = new Color(255, 0, 0, 0);
    }

    public Palette(PaletteType type) {
        this(type == PaletteType.BLACK_AND_WHITE ? 2 : 256);
        // Two entries give step 255 (black then white); 256 entries give step 1, so entry i is
        // gray level i.
        int step = 255 / (entries.length - 1);
        for (int i = 0; i < entries.length; i++)
            entries[i] = new Color(255, i * step, i * step, i * step);
    }

    public int getColors() {
        return entries.length;
    }

    public Color getEntry(int index) {
        return entries[index];
    }

    public void setEntry(int index, Color color) {
        entries[index] = color;
    }

    /**
     * Finds the entry nearest to a color (RGB distance).
     */
    public int getClosestPaletteIndex(Color color) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        // Stops early at an exact match (distance 0); ties keep the lowest index, alpha is
        // ignored, and an empty palette yields 0.
        for (int i = 0; i < entries.length && bestDistance > 0; i++) {
            Color e = entries[i];
            int dr = e.getR() - color.getR(), dg = e.getG() - color.getG(), db = e.getB() - color.getB();
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
