/*
 * Supplies a page's resources through ResourceProvider; this base always answers null, and
 * getResources is open to overriding.
 */
package com.ixleza.pdfdoc.midlevel;

/** A page of the mid-level model, as the content-stream parser sees it: a source of resources. */
public abstract class MLPdfPage implements ResourceProvider {
    /** the page's resource dictionary; none unless the kind of page holds one */
    public PdfDictionary getResources() {
        return null;
    }
}
