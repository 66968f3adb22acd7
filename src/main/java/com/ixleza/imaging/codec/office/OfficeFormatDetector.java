/*
 * Provides static probes that each test an ImageInputStream for one document-format signature: a
 * legacy compound-file header plus a subtype at offset 512, a named entry in a zip package, a
 * marker in an XML document, an RTF control word, or a MIME type read from a zip entry. Every
 * probe seeks the stream back to 0 in a finally block, whether it returns or throws, so decoders
 * can chain several probes on one stream. The zip and XML probes read through a FormatProbeStream
 * wrapper around the input. A static block fills the three strings used by the MIME-type probe.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.products.AtalaInternal;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.stream.ImageInputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@AtalaInternal
public class OfficeFormatDetector {

    protected static boolean isLegacySubtype(final ImageInputStream input, final long ole2Type)
            throws IOException {
        try {
            // readLong follows the stream's configured byte order, so these constants match only
            // under that order. A stream shorter than eight bytes throws EOFException, which
            // propagates to the caller after the rewind.
            if (input.readLong() == -3400479537158350111L) {
                input.seek(512);
                // The subtype is compared only after the header matches; otherwise the stream is
                // never moved to offset 512.
                return (input.readLong() == ole2Type);
            } else {
                return false;
            }

        } finally {
            input.seek(0);
        }
    }

    protected static boolean isLegacySubtype(final ImageInputStream input, final int ole2Type)
            throws IOException {
        try {
            if (input.readLong() == -3400479537158350111L) {
                input.seek(512);
                // Both sides are widened to unsigned 32-bit values the same way, for example -1
                // becomes 4294967295 on each side, so the result equals plain int equality.
                return ((input.readInt() & 0xffffffffL) == (ole2Type & 0xffffffffL));
            } else {
                return false;
            }

        } finally {
            input.seek(0);
        }
    }

    protected static boolean isOfficeOpenXml(final ImageInputStream input, final String entry)
            throws IOException {

        try {
            final ZipInputStream zipIn = new ZipInputStream(new FormatProbeStream(input));
            // Entries are scanned in archive order and the method stops at the first exact,
            // case-sensitive name match; reaching the end of the entries gives false.
            for (ZipEntry zipEntry; (zipEntry = zipIn.getNextEntry()) != null;) {
                if (zipEntry.getName().equals(entry)) {
                    return true;
                }
            }
            return false;
        } finally {
            input.seek(0);
        }
    }

    protected static Boolean isOfficeXml(final ImageInputStream input, final String match) throws IOException {

        try {
            // External general and parameter entities and external DTD loading are all disabled
            // before parsing. This keeps the probe limited to the bytes of the stream.
            final XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            final AtomicBoolean isOfficeXml = new AtomicBoolean();
            // The handler sets the shared flag when it sees the marker, and the flag is read once
            // parsing has finished.
            reader.setContentHandler(new MarkerDetectingHandler(match, isOfficeXml));
            reader.parse(new InputSource(new FormatProbeStream(input)));
            return isOfficeXml.get();
        } catch (CharConversionException ex) {
            // Malformed byte sequences mean the input is not office XML.
            return false;
        } catch (SAXException ex) {
            // Possibly not even a xml file.
            return false;
        } finally {
            input.seek(0);
        }
    }

    /**
     * Scans for the first backslash, skipping braces and any other bytes, then checks that the
     * next three bytes spell rtf. For example, {\rtf1 returns true, while { \b returns false at
     * the b. readByte is signed, so a byte of 0x80 or above ends the loop with false.
     */
    protected static Boolean isRtf(final ImageInputStream input) throws IOException {
        try {
            char ch;
            int read;
            while((read = input.readByte()) >= 0) {
                ch = (char)read;
                if (ch == '{') continue;
                if(!Character.isWhitespace(ch) && ch == '\\') {
                    // Short-circuit evaluation stops reading at the first mismatching letter.
                    return (input.readByte() == 'r' && input.readByte() == 't' && input.readByte() == 'f');
                }
            } // end while read
            return false;
        } catch (EOFException ex) {
            // The end of a file without a control word means the input is not RTF.
            return false;
        } finally {
            input.seek(0);
        }
    }

    protected static Boolean isOasisContentType(final ImageInputStream input, final MimeType oasisType)
            throws IOException {
        try {
            // Walks the zip entries until one is named strings[2]; an archive without that entry
            // returns false.
            final ZipInputStream zipIn = new ZipInputStream(new FormatProbeStream(input));
            InputStream stream;
            while (true) {
               ZipEntry entry;
               if ((entry = zipIn.getNextEntry()) == null) {
                    return false;
                }
                if (entry.getName().equals(strings[2])) {
                    // The stored-entry stream is limited to the bytes from the current input
                    // position through the entry's compressed size.
                    final long end = input.getStreamPosition() + entry.getCompressedSize();
                    if (entry.getMethod() != ZipEntry.STORED) {
                        stream = new InflaterInputStream(zipIn, new Inflater(),
                                (int) entry.getCompressedSize());
                    } else {
                        stream = new StoredEntryStream(input, end, zipIn);
                    }
                    break;
                }
            }

            // Only the first token before the strings[0] delimiter is compared with the MIME type.
            // A parse failure becomes an IOException carrying strings[1], and a missing token
            // makes scan.next throw NoSuchElementException.
            final Scanner scan = new Scanner(stream).useDelimiter(strings[0]);
            try {
                return oasisType.match(scan.next());
            } catch (MimeTypeParseException ex) {
                throw new IOException(strings[1], ex);
            }
        } finally {
            input.seek(0);
        }
    }

    private static final String[] strings;

    static {
        // Fills index 0, 1 and 2 in turn through stages -1, 0 and 1. Each value is built by
        // XOR-ing the literal's characters with masks chosen by position modulo 5 and then
        // interning it. The array is assigned to strings only after the last entry is set.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int scanning;
            if (length == 1) {
                scanning = 0;
            } else {
                scanning = 1;
            }
            while (true) {
                if (scanning == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char c = work[at];
                        int mask;
                        switch (position % 5) {
                            case 0:
                                mask = 55;
                                break;
                            case 1:
                                mask = 87;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 96;
                                break;
                            default:
                                mask = 83;
                                break;
                        }
                        work[at] = (char) (c ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    scanning = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue decode;
                    }
                }
                scanning = 0;
            }
        }
    }
}
