/*
 * Presents one multi-frame decoder for office documents by holding a Word-type and an Excel-type
 * PdfDecoder, both built from the same path after the license check. Every frame-count, info and
 * read request calls selectDecoder, which probes Word first and then Excel, so input accepted by
 * both always goes to the Word decoder. Resolution is written to both delegates and read back from
 * the Word one, and the constructor starts it at 96. Image info from the chosen delegate is
 * wrapped in an OfficeImageInfo tagged with the matching application type.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.products.office.JoltOfficeProduct;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Represents a multi-framed image decoder for documents with a subtype of
 * office.
 */
public class OfficeAdapterDecoder extends MultiFramedImageDecoder {

    /**
     * DPI applied to both delegates at construction, until a caller changes it with setResolution.
     */
    private static final int DEFAULT_RESOLUTION = 96;

    private final WordDecoder wordDecoder;
    private final ExcelDecoder excelDecoder;

    public OfficeAdapterDecoder(String path) {
        // The license check runs first, so the delegates are only created once it has returned.
        JoltOfficeProduct.checkLicense();
        this.wordDecoder = new WordDecoder(path);
        this.excelDecoder = new ExcelDecoder(path);
        setResolution(DEFAULT_RESOLUTION);
    }

    /**
     * Returns the underlying decoder that accepts the format of the stream.
     *
     * @param input  the stream to be checked.
     * @return  the Word decoder or the Excel decoder, whichever accepts the stream.
     * @throws CodecException if neither decoder accepts the stream.
     */
    private PdfDecoder selectDecoder(ImageInputStream input)
            throws IOException {
        try {
            // Word is probed before Excel, so the Word decoder wins when both would accept the
            // stream. Each probe rewinds the stream to 0, so the chosen decoder also reads from
            // the start.
            if (wordDecoder.isValidFormat(input)) {
                return wordDecoder;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            if (excelDecoder.isValidFormat(input)) {
                return excelDecoder;
            }
        } catch (IOException ex) {
            throw ex;
        }

        // Reached only when both probes return false; the message is the first entry of the static
        // strings array.
        throw new CodecException(strings[0]);
    }

    public int getResolution() {
        // Reading from the Word delegate is enough because setResolution always writes the same
        // value to both delegates.
        return wordDecoder.getResolution();
    }

    /**
     * Sets the resolution of the underlying decoders.
     * 
     * @param resolution  the DPI value to set.
     * @see PdfDecoder#setResolution(int) PdfDecoder.setResolution(int)
     */
    public void setResolution(int resolution) {
        // Both delegates must get the value, because either one may be selected for a given
        // stream.
        wordDecoder.setResolution(resolution);
        excelDecoder.setResolution(resolution);
    }

    @Override
    public int getFrameCount(final ImageInputStream input) throws IOException {
        // The format probes run again on every call, before the chosen delegate converts and
        // counts the pages.
        return selectDecoder(input).getFrameCount(input);
    }

    @Override
    public boolean isValidFormat(ImageInputStream input) throws IOException {
        // Uses the same Word-then-Excel order as selectDecoder, but reports false instead of
        // throwing when neither matches.
        try {
            if (wordDecoder.isValidFormat(input)) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            if (excelDecoder.isValidFormat(input)) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        return false;        
    }

    @Override
    public ImageInfo getImageInfo(final ImageInputStream input) throws IOException {
        // Without a frame index, this reports on frame 0.
        return getImageInfo(input, 0);
    }

    @Override
    public ImageInfo getImageInfo(final ImageInputStream input, final int frame)
            throws IOException {
        PdfDecoder decoder = selectDecoder(input);
        ImageInfo baseInfo = decoder.getImageInfo(input, frame);

        // Compared by identity, since selectDecoder returns one of the two field instances itself;
        // the result tells callers which application type produced the info.
        if (decoder == wordDecoder) {
            return new OfficeImageInfo(baseInfo, OfficeApplicationType.WORD);
        }

        if (decoder == excelDecoder) {
            return new OfficeImageInfo(baseInfo, OfficeApplicationType.EXCEL);
        }

        throw new CodecException(strings[1]);
    }

    @Override
    public AtalaImage read(final ImageInputStream input,
            final ProgressEventHandler progress) throws IOException {
        // Without a frame index, this reads frame 0, going through the same selection as the
        // indexed read.
        return read(input, 0, progress);
    }

    @Override
    public AtalaImage read(final ImageInputStream input, final int frame,
            final ProgressEventHandler progress) throws IOException {

        PdfDecoder decoder = selectDecoder(input);
        // The delegate gets the original stream and does its own PDF conversion before reading the
        // requested frame.
        return decoder.read(input, frame, progress);
    }

    /**
     * Holds two exception messages: index 0 for an unrecognized format and index 1 for an
     * unmatched delegate.
     */
    private static final String strings[];

    static {
        // Each pass XOR-charges nothing extra: it XORs every character of the current literal with
        // a mask chosen by position modulo 5 and interns the result. Stage -1 fills index 0, then
        // stage 0 fills index 1 and only then assigns the array to strings.
        String[] decoded = new String[2];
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
                                mask = 91;
                                break;
                            case 1:
                                mask = 33;
                                break;
                            case 2:
                                mask = 127;
                                break;
                            case 3:
                                mask = 126;
                                break;
                            default:
                                mask = 39;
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
