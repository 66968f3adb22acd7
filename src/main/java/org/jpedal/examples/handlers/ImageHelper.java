/*
 * Builds TYPE_3BYTE_BGR images from RGB byte data. toRGB accepts only data of exactly three bytes
 * per pixel and hands it to rgbImage. rgbImage copies it into the image's own raster, swapping
 * each R, G, B triple into the B, G, R order that this image type stores.
 */
package org.jpedal.examples.handlers;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * builds images from raw pixel data
 */
public class ImageHelper {

    /** an RGB image of the data when it holds 3 bytes a pixel, else null */
    public static BufferedImage toRGB(byte[] raw, int width, int height, float[] op, int pixelCount, int depth) {
        // A 2 by 2 image needs exactly 12 bytes; any other length gives null.
        if (raw.length != width * height * 3) {
            return null;
        }
        return rgbImage(raw, width, height);
    }

    /** an image of width x height pixels of R, G, B bytes */
    public static BufferedImage rgbImage(byte[] rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // Stops at the shorter array, so pixels past the data keep the raster's initial zeros and
        // stay black. For example, bytes 255, 0, 0 are stored as 0, 0, 255, which this type reads
        // as red.
        for (int i = 0; i + 2 < pixels.length && i + 2 < rgb.length; i += 3) {
            pixels[i] = rgb[i + 2];
            pixels[i + 1] = rgb[i + 1];
            pixels[i + 2] = rgb[i];
        }
        return image;
    }
}
