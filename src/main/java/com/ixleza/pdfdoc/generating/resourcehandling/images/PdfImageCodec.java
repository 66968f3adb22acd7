/*
 * The codecs an image resource may use; NONE is also given when no filter is recognised.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

/** The codec an image resource's data is encoded with. */
public enum PdfImageCodec {
    NONE, CCITT_GROUP_4, DEVICE_INDEPENDENT, JBIG2, JPEG, JPX, LZW, RLE
}
