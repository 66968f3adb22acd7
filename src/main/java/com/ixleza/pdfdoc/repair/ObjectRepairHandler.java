/*
 * Supplies token procedures for a repairing object parser. Five procedures, registered under names
 * held in a string table, are looked up first; any other token falls through to the shared
 * procedures from DocumentContext. Dictionary and stream procedures build objects on the parser's
 * stack. A per-parser depth counter, armed by setTermination, marks the parser terminal when the
 * outermost dictionary closes. streamBegin checks the declared stream length and measures the
 * stream when that check fails; streamEnd opens a byte range that dictEnd extends while in stream
 * mode and objectEnd records as invalid when it is non-empty.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.PdfErrors;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.MethodDelegate;
import com.ixleza.pdfdoc.midlevel.PdfNumber;
import com.ixleza.pdfdoc.midlevel.DocumentContext;
import com.ixleza.pdfdoc.midlevel.IndirectObject;
import com.ixleza.pdfdoc.midlevel.MarkObject;
import com.ixleza.pdfdoc.midlevel.MarkType;
import com.ixleza.pdfdoc.midlevel.ObjectProcs;
import com.ixleza.pdfdoc.midlevel.ObjectStackParser;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfName;
import com.ixleza.pdfdoc.midlevel.PdfObject;
import com.ixleza.pdfdoc.midlevel.PdfObjectType;
import com.ixleza.pdfdoc.midlevel.PdfToken;
import com.ixleza.pdfdoc.midlevel.ProcedureObject;
import com.ixleza.pdfdoc.midlevel.TokenType;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements the object level repair logic for reading a PDF document
 * at the object level.
 *
 */
@AtalaInternal
public class ObjectRepairHandler implements ObjectProcs {
    /**
     * Procedures local to this handler, keyed by token text; get consults them before the shared
     * procs, so an entry here overrides the shared one for the same token.
     */
    private HashMap<String, PdfObject> handlers = new HashMap<>();
    private ObjectProcs procs;
    /**
     * Dictionary depth per parser; only a parser put here by setTermination with a value above
     * zero is counted, and zero means counting has finished.
     */
    private HashMap<ObjectStackParser, Integer> nestingDepths;
    /**
     * True from streamEnd until objectEnd; while set, dictEnd only extends currentRange instead of
     * building a dictionary.
     */
    private boolean inStream = false;
    /**
     * Non-empty byte ranges collected by objectEnd, in the order their objects ended.
     */
    private ArrayList<ByteRange> invalidRanges = new ArrayList<>();
    /**
     * Range opened by streamEnd; it is cleared only after objectEnd records it, so an empty range
     * stays in place until the next streamEnd replaces it.
     */
    private ByteRange currentRange = null;

    public ObjectRepairHandler() {
        procs = DocumentContext.getProcs();
        nestingDepths = new HashMap<>();
        registerDefaults();
    }

    @Override
    public PdfObject get(String token) {
        // A local handler wins; a token with no local handler is answered by the shared procs,
        // which may themselves return null.
        PdfObject h = handlers.get(token);
        if (h != null)
            return h;
        return procs.get(token);
    }

    /**
     * Returns the live list rather than a snapshot, so ranges recorded later are visible through
     * the same reference.
     */
    public final Collection<ByteRange> getInvalidRanges() {
        return invalidRanges;
    }

    /**
     * Arms depth counting for this parser at 1, the outermost level; dictBegin and dictEnd then
     * track nesting relative to it.
     */
    public void setTermination(ObjectStackParser parser) {
        nestingDepths.put(parser, 1);
    }

    private void registerDefaults() {
        // Each procedure wraps a MethodDelegate that invokes a method of this object, named by the
        // table, with the parser as its single argument; only the last registration passes true as
        // the second ProcedureObject flag.
        handlers.put(stringTable[13],
                new ProcedureObject(new MethodDelegate(this, stringTable[7], ObjectStackParser.class),false));
        handlers.put(stringTable[11],
                new ProcedureObject(new MethodDelegate(this, stringTable[10], ObjectStackParser.class),false));
        handlers.put(stringTable[9],
                new ProcedureObject(new MethodDelegate(this, stringTable[12], ObjectStackParser.class), false));
        handlers.put(stringTable[5],
                new ProcedureObject(new MethodDelegate(this, stringTable[6], ObjectStackParser.class),false));
        handlers.put(stringTable[14],
                new ProcedureObject(new MethodDelegate(this, stringTable[8], ObjectStackParser.class),true));
    }

    public final void dictBegin(ObjectStackParser parser) {
        // The mark delimits the entries that dictEnd later pops, so every dictEnd must be preceded
        // by a matching dictBegin on the same parser.
        parser.push(new MarkObject(MarkType.DICTIONARY));
        // Example: after setTermination the depth is 1, so opening the first dictionary raises it
        // to 2 and a nested one to 3.
        if (nestingDepths.containsKey(parser) && nestingDepths.get(parser) > 0) {
            nestingDepths.put(parser, nestingDepths.get(parser) + 1);
        }
    }

    public final void dictEnd(ObjectStackParser parser) {
        // Inside stream data a dictionary-close token is not structural, so only the end of the
        // suspect range moves forward and the stack is left as it is.
        if (inStream) {
            try {
                currentRange.extendTo(parser.getScanner().getStream().getStreamPosition());
            } catch (IOException e) {
                PdfErrors.exception(e);
            }
            return;
        }
        PdfDictionary dict = new PdfDictionary();
        // Entries come back in push order, alternating key and value, so an odd count means a key
        // without a value and is rejected.
        PdfObject[] contents = parser.popThroughMark(MarkType.DICTIONARY);
        if ((contents.length & 0x01) != 0)
            throw new PdfException(stringTable[1]);
        for (int i = 0; i < contents.length; i += 2) {
            PdfObject keyobj = contents[i];
            PdfObject value = contents[i+1];
            // Every even-position entry must be a name; the first non-name key aborts the whole
            // dictionary with an exception.
            if (keyobj.getType() != PdfObjectType.NAME)
                throw new PdfException(stringTable[0]);
            dict.put((PdfName) keyobj, value);
        }
        parser.push(dict);

        // Continuing the example: closing the nested dictionary takes the depth from 3 to 2, then
        // closing the outer one takes it from 2 to 1, which sets it to 0 and stops this parser.
        if (nestingDepths.containsKey(parser) && nestingDepths.get(parser) > 0) {
            nestingDepths.put(parser, nestingDepths.get(parser) - 1);
            // a depth of 1 is the outermost level set by setTermination
            if (nestingDepths.get(parser) == 1) {
                nestingDepths.put(parser, 0);
                parser.setIsTerminal();
            }
        }
    }

    public final void streamBegin(ObjectStackParser parser) {
        try {
            // The stream keyword follows its dictionary, so the dictionary must already be on top
            // of the stack.
            PdfObject top = parser.index(0);
            if (top.getType() != PdfObjectType.DICTIONARY)
                throw new PdfException(stringTable[3] +
                        top.getClass().getName());
            PdfDictionary dict = (PdfDictionary) top;
            // Seeking and newline scanning need the repair scanner, so this procedure works only
            // with a RepairParser whose scanner is a RepairScanner.
            RepairParser p = com.ixleza.internals.reflection.TypeCast.as(parser, RepairParser.class);
            RepairScanner scan = com.ixleza.internals.reflection.TypeCast.as(p.getScanner(), RepairScanner.class);
            // Steps back one byte before scanning, then skips through the next newline; the
            // returned position is where stream data starts.
            scan.seekRelative(-1L);
            long streamStart = scan.scanThroughNextNewline();
            long length = getStreamLength(parser, dict);
            // A missing, indirect or non-numeric length is read as 0, so it is handled the same
            // way as a zero or negative length.
            boolean isBadStream = length <= 0;
            dict.setIsStream(true);
            dict.setStreamStart(streamStart);
            if (!isBadStream && length > 0) {
                // must confirm that the stream is good, or if the stream
                // length is missing or not an integer
                long pos = streamStart + length;
                scan.seekTo(pos);
                PdfToken token = scan.getToken();
                // Rewinds after peeking, so the following scan starts at the end of the data and
                // not after the word just read.
                scan.seekTo(pos);
                if (token.getTokenType() == TokenType.WORD &&
                        token.getText().equals(stringTable[4])) {
                } else {
                    isBadStream = true;
                }
            }
            if (isBadStream) {
                scan.seekTo(streamStart);
                AtomicReference<Boolean> outTruncated = new AtomicReference<>(false);
                // Measures the data from its start position; the flag reports whether the search
                // reached a truncated end instead of a proper one.
                length = DocumentContext.findStreamLength(
                        scan, streamStart, length, outTruncated);
                // When the end was found, the parser is stopped and a suspect range is opened at
                // the current scanner position, just as if the stream had ended normally.
                if (!outTruncated.get()) {
                    parser.setIsTerminal();
                    streamEnd(parser);
                }
                // The measured length is written back into the dictionary in both the truncated
                // and untruncated cases.
                setStreamLength(dict, length);
            }
        }
        catch (IOException e) {
            PdfErrors.exception(stringTable[2], e);
        }
    }

    public final void streamEnd(ObjectStackParser parser) {
        inStream = true;
        try {
            // The range starts at the scanner's current position; dictEnd widens it until
            // objectEnd closes it.
            currentRange = new ByteRange(parser.getScanner().getStream().getStreamPosition());
        } catch (IOException e) {
            PdfErrors.exception(e);
        }
    }

    public final void objectEnd(ObjectStackParser parser) {
        inStream = false;
        if (currentRange != null) {
            // Only a range that dictEnd has widened past zero length is kept as invalid.
            if (currentRange.getLength() > 0) {
                invalidRanges.add(currentRange);
                currentRange = null;
            }
        }
        // The content sits on top and the object definition directly beneath it, so the two pops
        // must happen in this order.
        PdfObject content = parser.pop();
        PdfObject odef = parser.pop();
        if (odef.getType() != PdfObjectType.OBJECT_DEF)
            throw new PdfException(stringTable[15] + odef);
        IndirectObject od = (IndirectObject) odef;
        od.setObject(content);
        // The definition is pushed back carrying its content, leaving one finished indirect object
        // on the stack in place of the two entries.
        parser.push(od);
    }

    private long getStreamLength(ObjectStackParser parser, PdfDictionary dict) {
        PdfObject length = dict.get(stringTable[16]);
        if (length == null)
            return 0;
        if (length.getType() == PdfObjectType.NUMBER) {
            // Only a direct number is used as the length; every other case below yields 0, which
            // streamBegin treats as unknown.
            return ((PdfNumber) length).getIValue();
        }
        if (length.getType() == PdfObjectType.OBJECT_DEF) {
            // indirect lengths are not resolved here
            return 0;
        }
        return 0;

    }

    private void setStreamLength(PdfDictionary dict, long length) {
        // The length is stored as an int PdfNumber, so it is narrowed from long before storage.
        dict.put(stringTable[17], new PdfNumber((int) length));
    }

    private static final String stringTable[];

    static {
        // Fills all 18 slots exactly once, in order 0 through 17, by decoding one source string
        // per pass of the outer loop.
        int i = 18;
        String[] s = new String[i];
        int offset = 0;
        String line = "";
        int c = -1;
        char[] data;
        int divisor, remainder, count;

        decode:
        while (true) {
            data = line.toCharArray();
            count = data.length;
            divisor = 0;
            // strings of at most one character are decoded before the first length check
            boolean decodeNext = count == 1;
            while (true) {
                if (decodeNext) {
                    // Each character is XORed with one of five values chosen by its position
                    // modulo 5, so the key pattern repeats every five characters.
                    switch(divisor % 5) {
                        case 0:
                            remainder = '~';
                            break;

                        case 1:
                            remainder = ',';
                            break;

                        case 2:
                            remainder = 'l';
                            break;

                        case 3:
                            remainder = '[';
                            break;

                        default:
                            remainder = 2;
                            break;

                    }
                    data[divisor] = (char)(data[divisor] ^ remainder);
                    divisor++;
                }
                if (count <= divisor) {
                    String rslt = new String(data).intern();
                    // The state starts at -1, so the default branch fills slot 0; each case then
                    // fills its slot and moves on to the next, and case 16 fills slot 17 and
                    // leaves the loop.
                    switch(c) {
                        case 0: s[offset] = rslt;
                            line = "";
                            c = 1; offset = 2;
                            continue decode;
                        case 1: s[offset] = rslt;
                            line = "";
                            c = 2; offset = 3;
                            continue decode;
                        case 2: s[offset] = rslt;
                            line = "";
                            c = 3; offset = 4;
                            continue decode;
                        case 3: s[offset] = rslt;
                            line = "";
                            c = 4; offset = 5;
                            continue decode;
                        case 4: s[offset] = rslt;
                            line = "";
                            c = 5; offset = 6;
                            continue decode;
                        case 5: s[offset] = rslt;
                            line = "";
                            c = 6; offset = 7;
                            continue decode;
                        case 6: s[offset] = rslt;
                            line = "";
                            c = 7; offset = 8;
                            continue decode;
                        case 7: s[offset] = rslt;
                            line = "";
                            c = 8; offset = 9;
                            continue decode;
                        case 8: s[offset] = rslt;
                            line = "";
                            c = 9; offset = 10;
                            continue decode;
                        case 9: s[offset] = rslt;
                            line = "";
                            c = 10; offset = 11;
                            continue decode;
                        case 10: s[offset] = rslt;
                            line = "";
                            c = 11; offset = 12;
                            continue decode;
                        case 11: s[offset] = rslt;
                            line = "";
                            c = 12; offset = 13;
                            continue decode;
                        case 12: s[offset] = rslt;
                            line = "";
                            c = 13; offset = 14;
                            continue decode;
                        case 13: s[offset] = rslt;
                            line = "";
                            c = 14; offset = 15;
                            continue decode;
                        case 14: s[offset] = rslt;
                            line = "";
                            c = 15; offset = 16;
                            continue decode;
                        case 15: s[offset] = rslt;
                            line = "";
                            c = 16; offset = 17;
                            continue decode;
                        case 16: s[offset] = rslt;
                            break decode;
                        default: s[offset] = rslt;
                            line = "";
                            c = 0; offset = 1;
                            continue decode;
                    }
                }
                decodeNext = true;
            }
        }
        stringTable = s;
    }
}
