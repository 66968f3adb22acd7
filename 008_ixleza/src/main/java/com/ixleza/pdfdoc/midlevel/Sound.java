package com.ixleza.pdfdoc.midlevel;

/** A sound object: a stream of samples with its dictionary. */
public class Sound extends PdfStream {
}
