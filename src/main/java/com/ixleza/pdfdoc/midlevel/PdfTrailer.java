/*
 * Holds the entries of one PDF trailer dictionary, or of an xref stream's dictionary, and writes
 * them back. createFrom copies Size, Prev, Root, Info and ID into fields. Every other key, except
 * the keys that describe the xref stream itself, goes into extraEntries. writeEntries writes the
 * fields in a fixed order, then the extras. Root and Info hold whatever object was read or set,
 * such as a reference, and setInfoRead stores the parsed information dictionary separately.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** The trailer of one cross-reference section. */
public class PdfTrailer implements Cloneable {
    /** keys of an xref stream's dictionary that describe the stream, not the document */
    private static final List<String> STREAM_KEYS = Arrays.asList("Type", "W", "Index", "Length", "Filter", "DecodeParms");

    private int size;
    private long prev;
    private Object root;
    private Object info;
    private DocumentInformation infoRead;
    private EncryptionDictionary encrypt;
    /**
     * Either null or two parts; createFrom fills it only from an /ID array of exactly two
     * elements.
     */
    private byte[][] id;
    /**
     * Keeps insertion order, so the extras are written back in the order they were added.
     */
    private HashMap<String, Object> extraEntries = new LinkedHashMap<String, Object>();

    public PdfTrailer() {
    }

    public static PdfTrailer createFrom(PdfDictionary dictionary, boolean strict) {
        PdfTrailer t = new PdfTrailer();
        t.size = dictionary.getInt("Size", 0);
        t.prev = dictionary.getInt("Prev", 0);
        t.root = dictionary.get("Root");
        t.info = dictionary.get("Info");
        PdfObject ids = dictionary.get("ID");
        // Each part is a hex string's bytes, or else the object's text taken one byte per char in
        // ISO-8859-1; an /ID of any other length leaves id null.
        if (ids instanceof PdfArray && ((PdfArray) ids).length() == 2) {
            t.id = new byte[2][];
            for (int i = 0; i < 2; i++) {
                PdfObject part = ((PdfArray) ids).get(i);
                t.id[i] = part instanceof PdfHexString ? ((PdfHexString) part).getBytes()
                        : part.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            }
        }
        for (String key : dictionary.getKeys()) {
            // Every remaining key, /Encrypt included, is kept as read.
            if (!STREAM_KEYS.contains(key) && !Arrays.asList("Size", "Prev", "Root", "Info", "ID").contains(key)) {
                t.extraEntries.put(key, dictionary.get(key));
            }
        }
        return t;
    }

    /** offset of the previous cross-reference section, or 0 */
    public final long getPrev() {
        return prev;
    }

    public final void setPrev(int prev) {
        this.prev = prev;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    /** the document catalog, as read or as set */
    public final Object getRoot() {
        return root;
    }

    public final void setRoot(Object root) {
        this.root = root;
    }

    /** the document information, once it is read (see {@link PdfDocument#getTrailer}) or set; null otherwise */
    public final DocumentInformation getInfo() {
        // A DocumentInformation set directly is returned first; when info holds only the entry
        // that was read, the dictionary stored by setInfoRead is returned.
        return info instanceof DocumentInformation ? (DocumentInformation) info : infoRead;
    }

    final Object getInfoEntry() {
        return info;
    }

    /** the /Info read from the file; the entry itself stays the reference that was read */
    final void setInfoRead(DocumentInformation infoRead) {
        this.infoRead = infoRead;
    }

    public final void setInfo(Object info) {
        this.info = info;
    }

    public final void setEncrypt(EncryptionDictionary encrypt) {
        this.encrypt = encrypt;
    }

    /** the two parts of /ID, or null */
    public final byte[][] getID() {
        return id;
    }

    /** keeps the permanent first part of /ID (or makes one) and makes a new second part */
    public final void generateAndAssignDocumentID() {
        byte[] fresh = newId();
        // With no id yet, both parts become the same fresh value; with an id, part 0 is kept and
        // only part 1 is made again.
        id = new byte[][] { id != null ? id[0] : fresh, id != null ? newId() : fresh };
    }

    private static byte[] newId() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The digest covers the nanoTime text and then the 16 random bytes, giving 16 bytes;
            // when MD5 is not available, the 16-byte random seed is used as it is.
            md.update(Long.toString(System.nanoTime()).getBytes());
            return md.digest(seed);
        } catch (NoSuchAlgorithmException e) {
            return seed;
        }
    }

    /** the entries other than Size, Prev, Root, Info and ID */
    public final HashMap<String, Object> getExtraEntries() {
        return extraEntries;
    }

    @Override
    public Object clone() {
        try {
            PdfTrailer t = (PdfTrailer) super.clone();
            // The map is copied so that puts on the clone do not reach this trailer; id.clone()
            // copies only the outer array, so both trailers share the two byte arrays.
            t.extraEntries = new LinkedHashMap<String, Object>(extraEntries);
            t.id = id == null ? null : id.clone();
            return t;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void toStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        writer.getWriter().print("<<");
        writeEntries(reference, writer);
        writer.getWriter().print(">>");
        writer.getWriter().println();
    }

    /** the entries, also written into the dictionary of an xref stream */
    final void writeEntries(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        // One FieldProperties is shared by every value written below.
        FieldProperties fp = new FieldProperties();
        ObjectWriter.writeName("Size", reference, writer);
        // Size is always written, even when it is 0.
        writer.getWriter().print(Integer.toString(size));
        // Prev is written only when it is positive, and null fields are skipped; the order Prev,
        // Root, Info, Encrypt, ID never changes.
        Object[][] entries = { { "Prev", prev > 0 ? prev : null }, { "Root", root }, { "Info", info },
                { "Encrypt", encrypt }, { "ID", id } };
        for (Object[] e : entries) {
            if (e[1] != null) {
                ObjectWriter.writeName((String) e[0], reference, writer);
                ObjectWriter.writeObject(e[1], reference, writer, fp);
            }
        }
        for (String key : extraEntries.keySet()) {
            ObjectWriter.writeName(key, reference, writer);
            ObjectWriter.writeObject(extraEntries.get(key), reference, writer, fp);
        }
    }
}
