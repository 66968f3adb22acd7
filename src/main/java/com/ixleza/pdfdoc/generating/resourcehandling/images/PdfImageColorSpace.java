/*
 * The colour models of image data; INDEXED pixels are palette indices.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

/** The colour space of an image resource. */
public enum PdfImageColorSpace {
    RGB, GRAYSCALE, CMYK, INDEXED
}
