package com.ixleza.pdfdoc.midlevel;

/** The appearance characteristics dictionary (/MK) of a widget; its entries are kept as read or set. */
public class AppearanceCharacteristics extends PdfDictionaryObject {
}
