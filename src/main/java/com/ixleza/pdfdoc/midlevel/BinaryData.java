/*
 * Wraps a byte array as a writable PDF value. The data starts as an empty array, and getData hands
 * out the held array itself.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

/** A byte string, written in hexadecimal (and encrypted with the object that holds it). */
public class BinaryData implements PdfValue {
    private byte[] data = new byte[0];

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) {
        try {
            // A write failure surfaces as an unchecked PdfException carrying the I/O message.
            ObjectWriter.writeObject(data, reference, writer, new FieldProperties());
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
