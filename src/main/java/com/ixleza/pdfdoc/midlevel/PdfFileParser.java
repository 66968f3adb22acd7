/*
 * Reads the cross-reference structure of a PDF held in an ImageInputStream and then serves objects
 * by number and generation. parsePdfFile must run first: it checks the header version, finds the
 * starting cross-reference offset, and follows each section's Prev link back through the file.
 * Each section is either a classic table followed by a trailer or a cross-reference stream object,
 * and its table and trailer are collected most recent first. The tables are then chained into one
 * lookup, which the parse methods use together with the shared ObjectStackParser to load objects.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/// <summary>
/// This handles all the parsing tasks for a PDF file, providing read access to all the objects in the file.
/// </summary>
@AtalaInternal
public class PdfFileParser {

    /**
     * Message texts, looked up by fixed index and filled once by the static initializer.
     */
    private static final String[] strings;

    private ImageInputStream input;

    private PdfTokenizer tokenizer;

    private ObjectStackParser objectReader;

    private PdfDocument context;

    /**
     * Stays 1.0 until parsePdfFile stores the header version; below 1.5, cross-reference streams
     * are tried only in lenient mode.
     */
    private double version = 1.0;

    private boolean lenient;

    /**
     * The most recent trailer, the first one reached from the starting offset; it stays null until
     * parsePdfFile succeeds.
     */
    private PdfTrailer trailer = null;
    public final PdfTrailer getTrailer() {
        return this.trailer;
    }

    /**
     * All trailers in the file. The most recent trailer is first in the list.
     **/
    private List<PdfTrailer> allTrailers;

    /** All trailers in the file, the most recent first. */
    public final List<PdfTrailer> getAllTrailers() {
        return this.allTrailers;
    }

    private PdfXrefTable xrefTable;
    public PdfXrefTable getXrefTable() {
        return xrefTable;
    }

    public ImageInputStream getStream() {
        return this.input;
    }

    public double getVersion() {
        return this.version;
    }

    /**
     * Only the tokenizer is built here; the object reader and xref table stay null until
     * parsePdfFile, so the parse methods cannot be used before it.
     */
    public PdfFileParser(PdfDocument context, ImageInputStream stream, boolean lenient) {
        this.context = context;
        this.input = stream;
        this.tokenizer = new PdfTokenizer(stream);
        this.lenient = lenient;
    }

    public void parsePdfFile() {
        try {
            // A negative result means no usable header version was found.
            double version = this.tokenizer.approximateVersion();
            if (version < 0) {
                throw new PdfParseException(strings[8]);
            }

            this.version = version;

            if (!this.tokenizer.goToXref()) {
                throw new PdfParseException(strings[10]);
            }

            this.objectReader = new ObjectStackParser(context, input);

            List<PdfTrailer> trailers = new ArrayList<PdfTrailer>();
            List<PdfXrefTable> tables = new ArrayList<PdfXrefTable>();

            // goToXref leaves the stream at the offset where the section chain starts, so the
            // current position is the first section's offset.
            long startOffset = input.getStreamPosition();
            this.readXrefSections(startOffset, trailers, tables);

            if (tables == null || tables.size() == 0) {
                throw new PdfParseException(strings[9]);
            }

            this.xrefTable = this.linkXrefTables(tables);
            this.allTrailers = trailers;
            this.trailer = trailers.get(0);
        } catch (IOException ex) {
            // I/O failures are rethrown as parse exceptions with the cause's message appended.
            throw new PdfParseException(strings[7] + ex.getMessage());
        }
    }

    /**
     * Links each table to the next older one, so a lookup that misses in a newer section falls
     * through to older ones. It returns the newest table as the head and needs a non-empty list,
     * which parsePdfFile checks. A single table gets no links.
     */
    private PdfXrefTable linkXrefTables(List<PdfXrefTable> tables) {
        for (int i = 0; i < tables.size() - 1; i++) {
            tables.get(i).setNext(tables.get(i + 1));
        }

        return tables.get(0);
    }

    public PdfObject parse(int id, int generation) {
        // A missing xref entry gives null rather than an exception.
        ObjectReference reference = this.getXrefTable().get(id, generation);

        if (reference == null) {
            return null;
        }

        return this.parse(reference);
    }

    public PdfObject parse(ObjectReference reference) {
        try {
            // The loaded object is then read back from the reference itself.
            this.objectReader.load(reference.getID(), reference.getGeneration(), true);

            return reference.getObj();
        } catch (IOException ex) {
            throw new PdfException(strings[4] + reference.getID() + strings[5] + ex.getMessage());

        }

    }

    public PdfObject parseFromSpecific(ObjectReference reference) throws IOException {
        return this.objectReader.loadFromSpecific(reference, true);
    }

    /**
     * Walks the Prev chain from newest to oldest. For example, a section at 5000 whose trailer has
     * Prev 1200, followed by a section at 1200 with Prev 0, yields two tables and then stops. Only
     * the first section is read with strict set.
     */
    private void readXrefSections(long startOffset, List<PdfTrailer> trailers, List<PdfXrefTable> tables) throws IOException {
        PdfTrailer trailer = null;
        PdfXrefTable currentXref = null;
        boolean first = true;
        long offset = startOffset;
        Set<Long> visitedOffsets = new HashSet<Long>();

        while (offset > 0) {
            // Each section is read only once, even if the Prev chain loops back.
            if (!visitedOffsets.add(offset)) {
                return;
            }
            // For robustness, if the offset does not point at an xref,
            // look up to 2k ahead of it.
            this.tokenizer.seekTo(offset);

            PdfToken token = this.tokenizer.getToken();

            if (token == null) {
                throw new PdfParseException(strings[24]);
            }

            // If the token is neither the expected marker nor a number, the real section is
            // searched for in the bytes that follow.
            if (!token.getText().equals(strings[21])
                    && token.getTokenType() != TokenType.NUMBER) {
                offset = this.findStartXref(offset);
                input.seek(offset);

                token = this.tokenizer.getToken();
            }

            // Recorded offsets use the place where the section was actually found, not the stated
            // offset.
            long currentOffset = offset;

            currentXref = null;
            trailer = null;

            if (token.getText().equals(strings[22])) {
                // Standard file with xref section.
                AtomicReference<PdfTrailer> trailerRef = new AtomicReference<PdfTrailer>();

                currentXref = this.readXrefSection(currentOffset, trailerRef, first);
                trailer = trailerRef.get();
            } else if (this.version >= 1.5 || this.lenient) {
                // This could be an xrefstream.
                //
                // If the header was 1.5 or better, or we are in a lenient mode, 
                // assume that there is an xref stream we can read.  At least lets try.
                this.setWasIncorrectVersion(this.version < 1.5);

                if (token.getTokenType() == TokenType.NUMBER) {
                    PdfXrefStreamData streamData = this.readXrefStreamObject(currentOffset, first);
                    if (streamData == null) {
                        throw new PdfParseException(strings[6]);
                    }
                    currentXref = streamData.getMLPdfXrefTable();
                    currentXref.setOriginalStreamOffset(currentOffset);
                    currentXref.setFromXrefStream(true);

                    trailer = streamData.getMLPdfTrailer();
                } else {
                    throw new PdfException(strings[23]);
                }
            }

            first = false;

            // A section without both a table and a trailer ends the walk quietly, and earlier
            // sections are kept.
            if (currentXref == null || trailer == null) {
                return;
            }

            tables.add(currentXref);
            trailers.add(trailer);

            // A Prev of zero or less ends the loop.
            offset = trailer.getPrev();
        }
    }

    /**
     * The trailer is parsed from wherever the table constructor leaves the stream, so the table
     * must be read completely before it.
     */
    private PdfXrefTable readXrefSection(long offset, AtomicReference<PdfTrailer> trailerRef, boolean strict) {
        // <xref> <byteoffset> <gennum> "f" crlf
        // <xref> <byteoffset> <gennum> "n" crlf
        // trailer crlf

        PdfXrefTable xrefTable;

        try {
            xrefTable = new PdfXrefTable(offset, this.input);
        } catch (Exception ex) {
            throw new PdfParseException(strings[2] + ex.getMessage());
        }

        try {
            trailerRef.set(this.readTrailer(input.getStreamPosition(), strict));
        } catch (PdfException ex) {
            // PdfException is rethrown unchanged; only other exception types are wrapped with a
            // message.
            throw ex;
        } catch (Exception ex) {
            throw new PdfParseException(strings[3] + ex.getMessage());
        }

        return xrefTable;
    }

    private PdfTrailer readTrailer(long offset, boolean strict) throws IOException {
        PdfDictionary trailer = this.readTrailerAt(offset);
        if (trailer != null) {
            return PdfTrailer.createFrom(trailer, strict);
        } else {
            throw new PdfParseException(strings[25]);
        }
    }

    /**
     * Pops stack entries until one is a dictionary or unwraps to one. Entries that fail to unwrap
     * are dropped and the next one is tried.
     */
    private PdfDictionary popDictionary() {
        Exception exFound = null;
        PdfObject obj;
        while (true) {
            obj = this.objectReader.pop();
            try {
                if (obj.getType() != PdfObjectType.DICTIONARY) {
                    obj = this.unwrapObjectDef(obj);
                }
                return (PdfDictionary) obj;
            } catch (Exception ex) {
                if (exFound == null) {
                    exFound = ex;
                }
            }
        }

    }

    private PdfDictionary readTrailerAt(long offset) throws IOException {
        this.input.seek(offset);

        // Running the reader fills its object stack from the current position.
        this.objectReader.run();

        return this.popDictionary();
    }

    //First offset to read from
    private PdfXrefStreamData readXrefStreamObject(long offset, boolean strict) throws IOException {
        try {
            this.input.seek(offset);
            // A failed run gives null, which readXrefSections turns into a parse exception.
            if (!this.objectReader.run()) {
                return null;
            }
        } catch (IOException ex) {
            throw ex;
        }

        // The stack must hold nothing but the single stream object definition.
        if (this.objectReader.depth() > 1) {
            throw new PdfParseException(strings[6]);
        }

        IndirectObject stream = (IndirectObject) this.objectReader.popAs(PdfObjectType.OBJECT_DEF);
        PdfDictionary dic = (PdfDictionary) stream.getObject(null);

        return PdfXrefStreamData.createFrom(dic, this.input, strict);
    }

    /** Scans up to 2k ahead of the current position for the marker token, returning the offset at which it starts. */
    private long findStartXref(long offset) throws IOException {
        // The window starts at the current position, just past the token already read, and is
        // capped at the stream length. For example, position 10000 and length 11000 give a limit
        // of 11000 rather than 12048.
        long limit = input.getStreamPosition() + 2048;

        if (limit > input.length()) {
            limit = input.length();
        }

        while (input.getStreamPosition() < limit) {
            long prior = input.getStreamPosition();
            PdfToken token = tokenizer.getToken();

            if (token == null) {
                break;
            }
            if (token.getText().equals(strings[1])) {
                // Returns the position before the matching token was read, so a seek lands at its
                // start.
                return prior;
            }
        }

        throw new PdfParseException(strings[0]);
    }

    /**
     * Accepts only an object definition whose dictionary has a name value under the given key that
     * matches the expected value. Once that check passes, the stack must hold exactly one more
     * entry, and that entry, which must be a dictionary, is popped and returned instead of the
     * wrapped dictionary.
     */
    private PdfObject unwrapObjectDef(PdfObject obj) throws IOException {
        // Trailers may be wrapped in an obj def, so unwrap to get the real object.
        if (obj.getType() != PdfObjectType.OBJECT_DEF) {
            throw new PdfParseException(strings[12] + obj.getType().toString());
        }

        obj = ((IndirectObject) obj).getObject(null);

        if (obj == null) {
            throw new PdfParseException(strings[20]);
        }

        if (obj.getType() != PdfObjectType.DICTIONARY) {
            throw new PdfParseException(strings[15] + obj.getType().toString());
        }

        PdfDictionary dic = (PdfDictionary) obj;
        String key = strings[11];
        PdfObject typeValue = dic.get(key);

        if (typeValue == null) {
            throw new PdfParseException(strings[14]);
        }

        if (!(typeValue instanceof PdfName)) {
            throw new PdfParseException(strings[13]);
        }

        PdfName name = (PdfName) typeValue;

        if (!name.getValue().equals(strings[17])) {
            throw new PdfParseException(strings[19] + name.getValue());
        }

        if (this.objectReader.depth() != 1) {
            throw new PdfParseException(strings[16] + this.objectReader.depth());
        }

        PdfObject trailerDict = this.objectReader.pop();

        if (trailerDict.getType() != PdfObjectType.DICTIONARY) {
            throw new PdfParseException(strings[18] + trailerDict.getType().toString());
        }

        return trailerDict;
    }
    /**
     * Set to true when a cross-reference stream is tried in a file whose header version is below
     * 1.5.
     */
    private boolean wasIncorrectVersion; //Was the incorrect version for an xref stream used?

    public final boolean getWasIncorrectVersion() {
        return this.wasIncorrectVersion;
    }

    public final void setWasIncorrectVersion(boolean value) {
        this.wasIncorrectVersion = value;
    }

    // Strings are stored masked with a rolling five-value XOR key.
    private static String decode(String encoded) {
        // XOR is its own inverse, so applying the same key sequence again restores the input. Each
        // character's key is chosen by its index modulo 5.
        char[] data = encoded.toCharArray();
        for (int index = 0; index < data.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 30;
                    break;
            }
            data[index] = (char) (data[index] ^ key);
        }
        return new String(data).intern();
    }

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Twenty-six slots, covering every index the class reads, from 0 to 25.
        String[] s = new String[26];
        for (int index = 0; index < s.length; index++) {
            s[index] = decode(encoded[index]);
        }
        strings = s;
    }
}
