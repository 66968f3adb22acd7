/*
 * Holds a changeable int that writes itself as a number, so its value can still be set after other
 * objects refer to it.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

/** An integer that can be changed after it was handed out, such as a stream length written as a reference. */
public class IntegerValue implements PdfValue {
    private int value;

    public IntegerValue(int value) {
        this.value = value;
    }

    public final int getIValue() {
        return value;
    }

    public final void setIValue(int value) {
        this.value = value;
    }

    @Override
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) {
        try {
            // The number is wrapped in an object definition only when the writer holds a reference
            // for this value that is not written yet; otherwise the bare number is printed inline.
            boolean defined = writer.hasReference(this) && writer.getReference(this).isUnwritten();
            if (defined) {
                ObjectWriter.writeReferenceDefinitionBegin(this, writer.getReference(this), writer);
            }
            writer.getWriter().print(Integer.toString(value));
            if (defined) {
                ObjectWriter.writeReferenceDefinitionEnd(this, reference, writer);
            }
        } catch (IOException e) {
            // Only the message of the IOException is kept.
            throw new PdfException(e.getMessage());
        }
    }
}
