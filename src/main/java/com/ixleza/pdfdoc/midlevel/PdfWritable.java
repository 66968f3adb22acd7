/*
 * Gives each writable object a single toStream hook that the document writer calls.
 */
package com.ixleza.pdfdoc.midlevel;

/** Something that writes itself into a document being written; {@code reference} is the object it belongs to. */
public interface PdfWritable {
    void toStream(ObjectReference reference, PdfDocumentWriter writer);
}
