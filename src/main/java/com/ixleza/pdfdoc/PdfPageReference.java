/*
 * Subclasses report through getReferenceType how they identify their page.
 */
package com.ixleza.pdfdoc;

/** A reference to a page of a document. */
public abstract class PdfPageReference {
    public abstract PdfPageReferenceType getReferenceType();
}
