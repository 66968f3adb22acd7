/*
 * Chooses how multi-byte numbers are read and written in a TIFF.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * The byte order of a TIFF file: PC is little-endian ('II'), MAC big-endian ('MM').
 */
public enum TiffByteOrder {
    PC,
    MAC
}
