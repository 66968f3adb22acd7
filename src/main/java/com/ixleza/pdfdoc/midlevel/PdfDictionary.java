/*
 * A PDF dictionary whose entries keep the order in which they were added; when the parser marks it
 * as a stream, it also records where the stream data lies in the file. The stream data is read on
 * demand from the document's input stream. readStoredStreamData seeks to the recorded offset,
 * reads the stored bytes, restores the previous position and undoes RC4 when the parser has set
 * cryptKey. readStreamData adds decompression for a single FlateDecode filter.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.stream.ImageInputStream;

/** A PDF dictionary; with stream data after it in the file, it is a stream. */
public class PdfDictionary extends PdfObject {
    /**
     * LinkedHashMap keeps insertion order, so getKeys enumerates entries in the order they were
     * put.
     */
    private final LinkedHashMap<String, PdfObject> entries = new LinkedHashMap<String, PdfObject>();
    private boolean isStream;
    /**
     * -1 marks an offset or length that has not been recorded; the reading methods rely on both
     * being set first.
     */
    private long streamStart = -1;
    private long streamLength = -1;
    /** the RC4 key of the object in an encrypted file, or null */
    byte[] cryptKey;

    public final PdfObject get(String key) {
        return entries.get(key);
    }

    public final void put(String key, PdfObject value) {
        entries.put(key, value);
    }

    public final void put(PdfName key, PdfObject value) {
        entries.put(key.getValue(), value);
    }

    public final java.util.Set<String> getKeys() {
        return entries.keySet();
    }

    /** the entry, loaded when it is a reference; null unless it is a {@code type} */
    public final <T> T getAndDereference(Class<T> type, PdfDocument document, String key, ObjectReference reference) {
        // A reference is resolved through the document once; when the resolved object is not of
        // the requested class, the result is null, not an exception.
        PdfObject o = get(key);
        if (o instanceof IndirectObject) {
            o = ((IndirectObject) o).getObject(document);
        }
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public final boolean getIsStream() {
        return isStream;
    }

    public final void setIsStream(boolean isStream) {
        this.isStream = isStream;
    }

    /** file offset of the first byte of the stream data */
    public final long getStreamStart() {
        return streamStart;
    }

    public final void setStreamStart(long streamStart) {
        this.streamStart = streamStart;
    }

    public final long getStreamLength() {
        return streamLength;
    }

    public final void setStreamLength(long streamLength) {
        this.streamLength = streamLength;
    }

    /** the integer value of an entry that is a direct number, or the default */
    public final int getInt(String key, int defaultValue) {
        PdfObject o = get(key);
        return o instanceof PdfNumber ? ((PdfNumber) o).getIValue() : defaultValue;
    }

    /** reads the stream data from the file as it is stored there, decrypted */
    final byte[] readStoredStreamData(ImageInputStream in) throws IOException {
        // Allocates exactly the stored length; the int cast limits a single stream to the int
        // range.
        byte[] raw = new byte[(int) streamLength];
        // Saves and later restores the read position, so reading stream data in the middle of a
        // parse leaves the parser where it was.
        long pos = in.getStreamPosition();
        in.seek(streamStart);
        in.readFully(raw);
        in.seek(pos);
        return cryptKey == null ? raw : EncryptionUtil.rc4(cryptKey, raw);
    }

    /** reads the stream data from the file, decrypts it and undoes a FlateDecode filter; other filters are refused */
    final byte[] readStreamData(ImageInputStream in) throws IOException {
        byte[] raw = readStoredStreamData(in);
        PdfObject filter = get("Filter");
        // A one-element filter array is treated like a single name; longer arrays fall through,
        // fail the PdfName test and are refused.
        if (filter instanceof PdfArray && ((PdfArray) filter).length() == 1) {
            filter = ((PdfArray) filter).get(0);
        }
        if (filter == null) {
            return raw;
        }
        if (!(filter instanceof PdfName) || !((PdfName) filter).getValue().equals("FlateDecode")) {
            throw new PdfParseException("unsupported stream filter " + filter);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // A zero-byte result while more input or a dictionary is needed means truncated or
                // incomplete data; the loop stops and returns what was inflated so far instead of
                // spinning.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new PdfParseException(e.getMessage());
        } finally {
            // end() in finally releases the inflater's native memory even when the data is
            // malformed.
            inflater.end();
        }
        return out.toByteArray();
    }

    @Override
    public PdfObjectType getType() {
        // The same class serves both kinds; only the isStream flag decides which type is reported.
        return isStream ? PdfObjectType.STREAM : PdfObjectType.DICTIONARY;
    }
}
