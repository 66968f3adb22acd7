package com.ixleza.pdfdoc.generating.color;

/** A colour used when generating PDF content. */
public abstract class PdfColor {
}
