package com.ixleza.pdfdoc.midlevel;

/** /TransformParams of a signature reference, read as is when its method is not known. */
public class TransformParams extends PdfDictionaryObject {
}
