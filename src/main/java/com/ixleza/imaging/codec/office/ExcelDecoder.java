/*
 * Decodes spreadsheet documents by turning them into PDF and letting the PdfDecoder superclass do
 * the page decoding. isValidFormat accepts the input if either the legacy compound-file subtype
 * check or the Open XML package-entry check matches. The read, frame-count and image-info calls
 * each pass the input through the converter's exportToPdf, then call the matching superclass
 * method on the result. The converter is built once from the constructor's path.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.imaging.codec.office.interop.excel.ExcelConverter;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

final class ExcelDecoder extends PdfDecoder {

    /**
     * The converter is created once here; every later read, frame-count and info call reuses this
     * same instance.
     */
    public ExcelDecoder(final String path) {
        this.exporter = new ExcelConverter(path);
    }

    private ExcelConverter exporter;

    @Override
    public boolean isValidFormat(final ImageInputStream input) throws IOException {
        try {
            // The long literal selects the eight-byte overload, which compares eight bytes at
            // offset 512 against this value. The detector seeks back to 0 in its finally block, so
            // the Open XML probe below reads from the start again.
            if (OfficeFormatDetector.isLegacySubtype(input, 650787738341475584L) ) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        try {
            if (OfficeFormatDetector.isOfficeOpenXml(input, openXmlEntry)) {
                return true;
            }
        } catch (IOException ex) {
            throw ex;
        }

        return false;
    }

    @Override
    public AtalaImage read(final ImageInputStream input, final ProgressEventHandler progress) throws IOException {
        // Each override hands the superclass the PDF stream that exportToPdf produces, not the
        // original input, so page decoding happens on the converted document.
        return super.read(exporter.exportToPdf(input), progress);
    }

    @Override
    public int getFrameCount(final ImageInputStream input) throws IOException {
        return super.getFrameCount(exporter.exportToPdf(input));
    }

    @Override
    public ImageInfo getImageInfo(final ImageInputStream input, final int index) throws IOException {
        return super.getImageInfo(exporter.exportToPdf(input), index);
    }

    @Override
    public AtalaImage read(final ImageInputStream input, final int index, final ProgressEventHandler progress) throws IOException {
        return super.read(this.exporter.exportToPdf(input), index, progress);
    }

    /**
     * Entry name that isOfficeOpenXml must find inside the zip package; assigned only once, by the
     * static block below.
     */
    private static final String openXmlEntry;

    static {
        // Each character of the literal is XOR-ed with one of five masks chosen by its index
        // modulo 5, and the interned result is stored in openXmlEntry.
        char[] chars = "".toCharArray();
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
                            mask = 54;
                            break;
                        case 1:
                            mask = 17;
                            break;
                        case 2:
                            mask = 67;
                            break;
                        case 3:
                            mask = 64;
                            break;
                        default:
                            mask = 77;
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
                openXmlEntry = new String(buffer).intern();
                break;
            }
            scanning = 0;
        }
    }
}
