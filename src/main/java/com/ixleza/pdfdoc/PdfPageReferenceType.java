/*
 * INDEXED is the only way a reference can name its page.
 */
package com.ixleza.pdfdoc;

/** How a page reference names its page. */
public enum PdfPageReferenceType {
    INDEXED
}
