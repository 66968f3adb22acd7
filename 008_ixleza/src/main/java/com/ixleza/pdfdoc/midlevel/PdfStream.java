package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

/** A stream object: its dictionary with /Length, then its data (encrypted while the writer encrypts). */
public class PdfStream extends PdfDictionaryObject {
    private byte[] streamData = new byte[0];

    protected final void setStreamData(byte[] streamData) {
        this.streamData = streamData;
    }

    @Override
    protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        super.writeProperties(reference, writer);
        writeName("Length", reference, writer);
        writer.getWriter().print(Integer.toString(streamData.length));
    }

    @Override
    protected void writeStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        writer.getWriter().println(" stream");
        writer.getWriter().getBaseStream().write(encrypt(streamData, reference, writer));
        writer.getWriter().println();
        writer.getWriter().print("endstream");
    }
}
