package com.ixleza.pdfdoc.generating.resourcehandling.images;

/** Settings of the codec an image resource is encoded with. */
public abstract class PdfImageCodecDetails {
}
