package com.ixleza.pdfdoc.midlevel;

/** A value held back and written after an object's own entries. */
public interface PdfValue extends PdfWritable {
}
