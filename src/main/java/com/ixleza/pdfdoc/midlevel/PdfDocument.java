/*
 * A PDF file opened for reading. The file parser builds the cross-reference tables and the
 * trailer, and objects are then parsed on demand by id and generation. When the trailer has
 * /Encrypt, parse opens it with the given passwords. Afterwards getObject decrypts each object
 * read directly from the file with its own RC4 key, and marks dictionaries with that key so that
 * their stream data is decrypted when read. Objects already read are cached per requested class in
 * identity maps, and object streams are cached by id. Callers must call parse, through load,
 * before asking for objects.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.repair.RepairOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/** A PDF file opened for reading: its cross-reference tables, trailer and objects, loaded on demand. */
public class PdfDocument {
    private final ImageInputStream stream;
    private final RepairOptions repairOptions;
    private final PdfFileParser parser;
    private EncryptionDictionary encryption;
    private final HashMap<Integer, ObjectStream> objectStreams = new HashMap<Integer, ObjectStream>();
    private final HashMap<Class<?>, Map<Object, Object>> realizedObjects = new HashMap<Class<?>, Map<Object, Object>>();

    PdfDocument(ImageInputStream stream, RepairOptions repairOptions) {
        this.stream = stream;
        this.repairOptions = repairOptions;
        // A non-null RepairOptions is the only thing that makes the parser lenient.
        this.parser = new PdfFileParser(this, stream, repairOptions != null);
    }

    /**
     * Reads the file structure of {@code stream}. With repair options the parser is lenient.
     * {@code streamOut} receives the stream that the document reads.
     */
    public static PdfDocument load(String userPassword, String ownerPassword, RepairOptions options,
            ImageInputStream stream, AtomicReference<ImageInputStream> streamOut) throws IOException {
        PdfDocument doc = new PdfDocument(stream, options);
        doc.parse(userPassword, ownerPassword);
        if (streamOut != null) {
            // streamOut receives the same stream that was passed in, so callers holding the
            // reference see exactly what the document reads.
            streamOut.set(stream);
        }
        return doc;
    }

    /** loads the document from the stream held by {@code stream}, which receives the stream the document reads */
    public static PdfDocument createMLPdfDocument(String userPassword, String ownerPassword, RepairOptions options,
            AtomicReference<ImageInputStream> stream) throws IOException {
        // Passes the holder both as the source and as the output, so it ends up holding the stream
        // the document reads.
        return load(userPassword, ownerPassword, options, stream.get(), stream);
    }

    /** reads the file structure and opens its /Encrypt dictionary (standard handler, RC4) with either password */
    final void parse(String userPassword, String ownerPassword) {
        // Must run first, because the trailer and the xref tables used below only exist after the
        // file has been parsed.
        parser.parsePdfFile();
        Object entry = parser.getTrailer().getExtraEntries().get("Encrypt");
        // /Encrypt may be direct or a reference; without it the document is unencrypted and
        // encryption stays null.
        PdfDictionary dict = (PdfDictionary) (entry instanceof IndirectObject ? ((IndirectObject) entry).getObject(this) : entry);
        if (dict == null) {
            return;
        }
        encryption = new EncryptionDictionary();
        // Missing entries fall back to revision 2, a 40-bit key and permissions 0.
        encryption.setR(dict.getInt("R", 2));
        encryption.setLength(dict.getInt("Length", 40));
        encryption.setP(dict.getInt("P", 0));
        encryption.setO(bytes(dict.get("O")));
        encryption.setU(bytes(dict.get("U")));
        // The key derivation uses the first element of the trailer /ID array; either password
        // opening the document is enough.
        if (!EncryptionUtil.open(userPassword, ownerPassword, encryption, parser.getTrailer().getID()[0])) {
            throw new PdfException("the password does not open the document");
        }
    }

    private byte[] bytes(PdfObject string) {
        // ISO-8859-1 maps each char 0-255 to one byte, so the string's bytes come back unchanged.
        return ((String) ObjectWriter.fromFilePdfObject(this, string, String.class, true, null)).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** an object read from the file (not from an object stream) with its strings decrypted, its stream given its key */
    private PdfObject decrypt(PdfObject obj, byte[] key) {
        if (obj instanceof PdfString) {
            byte[] b = ((PdfString) obj).getValue().getBytes(StandardCharsets.ISO_8859_1);
            // Decrypted bytes go back into a string through the same one-to-one charset, so no
            // byte value is lost.
            return new PdfString(new String(EncryptionUtil.rc4(key, b), StandardCharsets.ISO_8859_1));
        } else if (obj instanceof PdfHexString) {
            return new PdfHexString(PdfStringFormatter.toPdfString(EncryptionUtil.rc4(key, ((PdfHexString) obj).getBytes()), false));
        } else if (obj instanceof PdfDictionary) {
            PdfDictionary dict = (PdfDictionary) obj;
            // The key is stored on the dictionary so that readStoredStreamData decrypts its stream
            // data when it is read later.
            dict.cryptKey = key;
            for (String k : dict.getKeys()) {
                // Recurses into every value, so strings nested in dictionaries and arrays at any
                // depth are decrypted with the same object key.
                dict.put(k, decrypt(dict.get(k), key));
            }
        } else if (obj instanceof PdfArray) {
            PdfArray array = (PdfArray) obj;
            for (int i = 0; i < array.length(); i++) {
                array.set(i, decrypt(array.get(i), key));
            }
        }
        return obj;
    }

    /** the object that a reference points to, with {@code reference} set to its entry; any other value as it is */
    public PdfObject dereferenceFileObjectIfNeeded(PdfObject value, AtomicReference<ObjectReference> reference) {
        if (value instanceof IndirectObject) {
            IndirectObject io = (IndirectObject) value;
            value = io.getObject(this);
            // reference is set only for an indirect value; for a direct value it is left
            // untouched, so callers should clear it first.
            reference.set(getXrefTable().get(io.getId(), io.getGeneration()));
        }
        return value;
    }

    /** the objects read so far as {@code type}, by the dictionary they were read from */
    final Map<Object, Object> getRealizedObjects(Class<?> type) {
        Map<Object, Object> map = realizedObjects.get(type);
        if (map == null) {
            // An identity map keeps two equal-looking dictionaries apart, so each source object
            // maps to its own realized object.
            map = new IdentityHashMap<Object, Object>();
            realizedObjects.put(type, map);
        }
        return map;
    }

    public final PdfXrefTable getXrefTable() {
        return parser.getXrefTable();
    }

    /** the last trailer, with its /Info read as {@link DocumentInformation} */
    public final PdfTrailer getTrailer() {
        PdfTrailer trailer = parser.getTrailer();
        // /Info is read once; after setInfoRead, getInfo is non-null and later calls skip the
        // conversion.
        if (trailer != null && trailer.getInfo() == null && trailer.getInfoEntry() instanceof PdfObject) {
            trailer.setInfoRead((DocumentInformation) ObjectWriter.fromFilePdfObject(this, (PdfObject) trailer.getInfoEntry(), DocumentInformation.class, true, null));
        }
        return trailer;
    }

    public final double getVersion() {
        return parser.getVersion();
    }

    /** the catalog reference of the trailer */
    public final Object getCatalog() {
        return getTrailer().getRoot();
    }

    /** the entry of a loaded object of this document, or null */
    public final ObjectReference getXrefEntry(Object obj) {
        // Walks the chain of tables through getNext and returns the first entry whose loaded
        // object is the very same instance; equality is not enough.
        for (PdfXrefTable t = getXrefTable(); t != null && obj != null; t = t.getNext()) {
            for (ObjectReference ref : t.getEntries()) {
                if (ref.getObj() == obj) {
                    return ref;
                }
            }
        }
        return null;
    }

    public final boolean isReferencedObject(Object obj) {
        return getXrefEntry(obj) != null;
    }

    /** adds every loaded object with its entry, so that a writer refers to it instead of writing it again */
    public final void copyReferencedObjects(HashMap<Object, ObjectReference> references) {
        for (PdfXrefTable t = getXrefTable(); t != null; t = t.getNext()) {
            for (ObjectReference ref : t.getEntries()) {
                // When several tables hold the same object, the first table in the chain wins, and
                // entries already in the map are kept.
                if (ref.getObj() != null && !references.containsKey(ref.getObj())) {
                    references.put(ref.getObj(), ref);
                }
            }
        }
    }

    /** the stream that the document reads */
    final ImageInputStream getStream() {
        return stream;
    }

    public final RepairOptions getRepairOptions() {
        return repairOptions;
    }

    /** the object {@code id gen}, or null; asked for as {@link ObjectStream}, a stream object is read as one */
    public Object getObject(int id, int generation, Class<?> type) {
        ObjectReference ref = getXrefTable().get(id, generation);
        // Only objects not loaded yet and not stored in an object stream (stream id -1) are
        // decrypted here.
        boolean encrypted = encryption != null && ref != null && ref.getObj() == null && ref.getStreamID() == -1;
        PdfObject obj = parser.parse(id, generation);
        if (encrypted && obj != null) {
            obj = decrypt(obj, EncryptionUtil.objectKey(ref, encryption));
            // Storing the object on its entry marks it as loaded, so a later call does not decrypt
            // it a second time.
            ref.setObj(obj);
        }
        // Only a dictionary asked for as ObjectStream is wrapped; any other request returns the
        // parsed object itself.
        if (type != ObjectStream.class || !(obj instanceof PdfDictionary)) {
            return obj;
        }
        // Object streams are cached by object id alone, so each one is built once.
        ObjectStream os = objectStreams.get(id);
        if (os == null) {
            try {
                os = new ObjectStream((PdfDictionary) obj, stream);
            } catch (IOException e) {
                throw new com.ixleza.pdfdoc.PdfException(e.getMessage());
            }
            objectStreams.put(id, os);
        }
        return os;
    }
}
