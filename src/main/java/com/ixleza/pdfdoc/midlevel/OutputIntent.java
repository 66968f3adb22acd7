package com.ixleza.pdfdoc.midlevel;

/** An output intent dictionary of the catalog. */
public class OutputIntent extends PdfDictionaryObject {
}
