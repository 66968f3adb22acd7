/*
 * The compression a caller can ask for, either per image or for a whole save.
 */
package com.ixleza.imaging.codec.pdf;

/** The compression of an image written into a PDF; AUTO takes the best one for the image's pixel format. */
public enum PdfCompressionType {
    AUTO, NONE, CCITT_GROUP_4, FLATE, DCT, JBIG2, JPX
}
