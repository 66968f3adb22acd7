/*
 * Lists the ways image samples can be compressed.
 */
package com.ixleza.pdfdoc.midlevel;

/** The compression an image's samples are written with; NONE writes them as they are. */
public enum ImageFilter {
    NONE, CCITT_GROUP_4, RUN_LENGTH, LZW, FLATE, JBIG2, DCT, JPX
}
