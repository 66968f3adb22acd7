/*
 * Decodes word-processing documents by converting them to PDF and passing the result to the
 * PdfDecoder superclass. isValidFormat tries five detectors in a fixed order: an Open XML package
 * entry, a legacy compound-file subtype, an XML marker, an RTF control word, and the MIME type in
 * a zip entry. It returns true at the first match. Each detector rewinds the stream to 0, so every
 * check sees the whole input. Reading, frame counting and image info all export the input through
 * the WordConverter built from the constructor path. A static block fills the four strings that
 * the checks and error message use.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.imaging.codec.office.interop.word.WordConverter;

import java.io.IOException;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.stream.ImageInputStream;

final class WordDecoder extends PdfDecoder {

    /**
     * The converter is created once from the path and shared by every read and info call on this
     * decoder.
     */
    public WordDecoder(final String path) {
        this.exporter = new WordConverter(path);
    }

    private WordConverter exporter;

    @Override
	public boolean isValidFormat(final ImageInputStream input) throws IOException {
        MimeType oasisType;

		try {
			// The MIME type is parsed before any probe reads the stream, so a parse failure
			// surfaces as an IOException with strings[0] and no detection is attempted.
			oasisType = new MimeType(strings[3]);
		}
		catch (final MimeTypeParseException e) {
			throw new IOException(strings[0], e);
		}

        try {
            // The order decides which check answers first; the XML parse and the RTF scan run only
            // when both the zip-entry and header checks have failed.
            if (OfficeFormatDetector.isOfficeOpenXml(input, strings[2])) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            // The int literal selects the four-byte overload, which compares the value read at
            // offset 512 as an unsigned 32-bit number.
            if (OfficeFormatDetector.isLegacySubtype(input, -324681472) ) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            // isOfficeXml returns a Boolean that is unboxed here; it is false when the stream does
            // not parse as XML.
            if (OfficeFormatDetector.isOfficeXml(input, strings[1])) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            if (OfficeFormatDetector.isRtf(input)) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            // This is the last check and also walks the zip entries, this time reading the named
            // entry's content instead of only matching its name.
            if (OfficeFormatDetector.isOasisContentType(input, oasisType)) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        return false;
    }

    @Override
    public AtalaImage read(final ImageInputStream input, final ProgressEventHandler progress) throws IOException {
        // Each override converts the whole input with exportToPdf and delegates to the superclass
        // on the resulting PDF stream.
        return super.read(exporter.exportToPdf(input), progress);
    }

    @Override
    public int getFrameCount(final ImageInputStream input) throws IOException {
        return super.getFrameCount(exporter.exportToPdf(input));
    }

    @Override
    public ImageInfo getImageInfo(final ImageInputStream input, final int index) throws IOException {
        // The index refers to a page of the exported PDF, which the superclass looks up.
        return super.getImageInfo(exporter.exportToPdf(input), index);
    }

    @Override
    public AtalaImage read(final ImageInputStream input, final int index, final ProgressEventHandler progress) throws IOException {
        return super.read(this.exporter.exportToPdf(input), index, progress);
    }

    /**
     * Holds, by index, the error message, the XML marker, the Open XML entry name and the OASIS
     * MIME type text.
     */
    private static final String[] strings;

    static {
        // Stages -1, 0, 1 and 2 fill indexes 0 to 3 in turn, each by XOR-ing the literal's
        // characters with masks chosen by position modulo 5 and interning the result. The array is
        // published to strings only when the fourth value is set.
        String[] decoded = new String[4];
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
                                mask = 122;
                                break;
                            case 1:
                                mask = 116;
                                break;
                            case 2:
                                mask = 118;
                                break;
                            case 3:
                                mask = 54;
                                break;
                            default:
                                mask = 127;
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
                            target = decoded;
                            index = 3;
                            encoded = "";
                            stage = 2;
                            continue decode;
                        case 2:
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
