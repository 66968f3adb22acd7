/*
 * A stream object that is written as its dictionary followed by the data. The data comes from
 * three sources: a byte array (also how data read from a file is kept), a byte range of an image
 * input stream taken as already encoded, or what a subclass pulls from a source and encodes.
 * writeProperties writes /Filter, /DecodeParms and /Length after the inherited entries.
 * writeStream or writeStreamContents then writes the bytes, encrypted per object, between "stream"
 * and "endstream". The shared length object links the two when the data size is only known while
 * writing.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.ObjectArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * A stream object: its dictionary with /Filter, /DecodeParms and /Length, then its data (encrypted while the
 * writer encrypts). The data is a byte array, a range of an image input stream taken as it is, or what a
 * subclass writes through {@link #writeStreamContents}; the length of the last is written as a reference.
 */
public class PdfStream extends PdfDictionaryObject {
    /**
     * Starts empty, so a stream that is never filled writes zero bytes and takes the
     * referenced-length path.
     */
    private byte[] streamData = new byte[0];
    private ImageInputStream stream;
    private long offset;
    /**
     * Held as an object so that /Length can be written as a reference before writeStreamContents
     * sets the real value.
     */
    private final IntegerValue length = new IntegerValue(0);
    private final List<FilterName> filter = new ArrayList<FilterName>();
    private ObjectArray decodeParms;

    public PdfStream() {
    }

    /** the rest of {@code stream}, from its position on */
    public PdfStream(ImageInputStream stream) throws IOException {
        // The length is the remaining byte count, cast to int, so streams are limited to the int
        // range.
        this(stream, stream.getStreamPosition(), (int) (stream.length() - stream.getStreamPosition()));
    }

    /** {@code length} bytes of {@code stream} from {@code offset}, already encoded with the filters set */
    public PdfStream(ImageInputStream stream, long offset, int length) {
        this.stream = stream;
        this.offset = offset;
        this.length.setIValue(length);
    }

    /** read from a file, the data is as stored there (decrypted): the /Length bytes from where the parse found them */
    @Override
    void initializeFrom(PdfDocument document, PdfDictionary dictionary, ObjectReference reference) {
        super.initializeFrom(document, dictionary, reference);
        // /Length is dropped from the extras so that it is written once, from the actual data.
        getExtraEntries().remove("Length"); // written from the data
        // Without a document, or when the dictionary has no stream data, the data stays empty.
        if (document == null || !dictionary.getIsStream()) {
            return;
        }
        try {
            streamData = dictionary.readStoredStreamData(document.getStream());
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
    }

    protected final byte[] getStreamData() {
        return streamData;
    }

    protected final void setStreamData(byte[] streamData) {
        this.streamData = streamData;
    }

    /** the data as it is stored, before any filter is undone */
    public final byte[] getRawData() throws IOException {
        if (stream == null) {
            return streamData;
        }
        // A range-backed stream reads length bytes from offset each time and moves the input
        // stream's position.
        byte[] data = new byte[length.getIValue()];
        stream.seek(offset);
        stream.readFully(data);
        return data;
    }

    public final ImageInputStream getStream() {
        return stream;
    }

    public final IntegerValue getLength() {
        return length;
    }

    public final List<FilterName> getFilter() {
        return filter;
    }

    public final ObjectArray getDecodeParms() {
        return decodeParms;
    }

    public final void setDecodeParms(ObjectArray decodeParms) {
        this.decodeParms = decodeParms;
    }

    @Override
    protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        super.writeProperties(reference, writer);
        FieldProperties fieldProperties = new FieldProperties();
        // Empty filter lists and decode parameters are left out of the dictionary.
        if (!filter.isEmpty()) {
            writeName("Filter", reference, writer);
            writeObject(filter, reference, writer, fieldProperties);
        }
        if (decodeParms != null && !decodeParms.isEmpty()) {
            writeName("DecodeParms", reference, writer);
            writeObject(decodeParms, reference, writer, fieldProperties);
        }
        writeName("Length", reference, writer);
        // With neither a range nor bytes, the length is unknown until writeStreamContents runs, so
        // it goes out as an indirect object.
        if (stream == null && streamData.length == 0) {
            writeReferencedObject(length, reference, writer);
        } else {
            // Example: 120 bytes in streamData are written directly as "120"; a range stream
            // writes its recorded length.
            writer.getWriter().print(Integer.toString(stream == null ? streamData.length : length.getIValue()));
        }
    }

    @Override
    protected void writeStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        byte[] data = streamData;
        if (stream != null) {
            data = new byte[length.getIValue()];
            stream.seek(offset);
            stream.readFully(data);
        }
        writeData(data, reference, writer);
    }

    /**
     * Writes the data that {@code source} gives as the stream's data, encoded with the filters (last first)
     * unless {@code encoded}, and returns the number of bytes written.
     */
    protected long writeStreamContents(PullSource source, ObjectReference reference, PdfDocumentWriter writer,
            List<FilterName> filters, ObjectArray parms, CodecFactory codecs, boolean encoded) throws IOException {
        // Data marked as encoded is copied as it is; otherwise it goes through the filters.
        byte[] data = encoded ? source.toInputStream().readAllBytes() : encode(source, filters, codecs);
        length.setIValue(data.length);
        writeData(data, reference, writer);
        return data.length;
    }

    /** the data that {@code source} gives, encoded with the filters (last first) */
    protected static byte[] encode(PullSource source, List<FilterName> filters, CodecFactory codecs) throws IOException {
        byte[] data = source.toInputStream().readAllBytes();
        // Filters run from last to first, so with [A, B] the data is encoded by B and then by A,
        // and a reader decoding A then B gets it back.
        for (int i = filters.size() - 1; i >= 0; i--) {
            data = codecs.encode(filters.get(i), data);
        }
        return data;
    }

    private void writeData(byte[] data, ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        writer.getWriter().println(" stream");
        // Encryption is keyed by the object reference, so each stream is encrypted with its own
        // object's key.
        writer.getWriter().getBaseStream().write(encrypt(data, reference, writer));
        writer.getWriter().println();
        writer.getWriter().print("endstream");
    }
}
