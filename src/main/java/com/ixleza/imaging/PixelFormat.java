/*
 * Names each supported pixel layout by its bits per pixel and channel kind: indexed, grayscale,
 * BGR, BGRA or CMYK.
 */
package com.ixleza.imaging;

/**
 * The layouts of pixel data that an AtalaImage can hold.
 */
public enum PixelFormat {
    PIXEL_1BPP_INDEXED,
    PIXEL_4BPP_INDEXED,
    PIXEL_8BPP_INDEXED,
    PIXEL_8BPP_GRAYSCALE,
    PIXEL_16BPP_GRAYSCALE,
    PIXEL_16BPP_GRAYSCALE_ALPHA,
    PIXEL_24BPP_BGR,
    PIXEL_32BPP_BGR,
    PIXEL_32BPP_BGRA,
    PIXEL_32BPP_CMYK,
    PIXEL_48BPP_BGR,
    PIXEL_64BPP_BGRA
}
