/*
 * Exercises the Office decoders' format probes on byte streams built in memory. `ole2` writes a
 * signature plus a subtype marker, `zip` writes a one-entry stored archive, and `stream` turns
 * text into bytes. Probes must answer true or false and leave the stream where it started, so the
 * same stream can be probed more than once. The converter exports and the Excel frame count are
 * expected to end in `IllegalArgumentException`.
 */
package com.ixleza.imaging.codec.office;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.codec.office.interop.excel.ExcelConverter;
import com.ixleza.imaging.codec.office.interop.word.WordConverter;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.licensing.IxlezaLicenseException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.activation.MimeType;
import org.junit.jupiter.api.Test;

/** Office sniffing and conversion; the OOXML, WordML and ODF names, the MIME type and the temp-file prefix are hidden. */
class OfficeDecodersTest {
    /**
     * Passed to every decoder and converter constructor; no test here expects a conversion to
     * succeed.
     */
    private static final String CONVERTER = "/nonexistent/officeconverter";

    /**
     * Builds 1024 bytes with an 8-byte signature at offset 0 and, at offset 512, either an 8-byte
     * Excel marker or a 4-byte Word marker; the rest stays zero. `ByteBuffer` writes big-endian,
     * so the bytes appear in the order the literals are written.
     */
    private static ByteArrayImageInputStream ole2(boolean excel) {
        ByteBuffer b = ByteBuffer.allocate(1024);
        b.putLong(0, 0xD0CF11E0A1B11AE1L);
        if (excel)
            b.putLong(512, 0x0908100000060500L);
        else
            b.putInt(512, 0xECA5C100);
        return new ByteArrayImageInputStream(b.array());
    }

    private static ByteArrayImageInputStream stream(String text) {
        return new ByteArrayImageInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * `ZipOutputStream` rejects a `STORED` entry unless its size and CRC are set before
     * `putNextEntry`. Storing keeps the content bytes uncompressed in the archive.
     */
    private static ByteArrayImageInputStream zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            byte[] data = content.getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry(name);
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            out.putNextEntry(entry);
            out.write(data);
        }
        return new ByteArrayImageInputStream(bytes.toByteArray());
    }

    @Test
    void adapterRefusesWithoutLicence() {
        // The Excel and Word decoders are built freely in the other tests, but this constructor
        // itself must throw the licence exception.
        assertThrows(IxlezaLicenseException.class, () -> new OfficeAdapterDecoder(CONVERTER));
    }

    @Test
    void excelDecoderKnowsTheLegacyWorkbookOnly() throws IOException {
        ExcelDecoder excel = new ExcelDecoder(CONVERTER);
        ByteArrayImageInputStream xls = ole2(true);
        // The probe must accept the Excel marker and leave the stream at position 0. The Word
        // marker and a zip holding xl/workbook.xml are both refused.
        assertTrue(excel.isValidFormat(xls));
        assertEquals(0, xls.getStreamPosition());
        assertFalse(excel.isValidFormat(ole2(false)));
        assertFalse(excel.isValidFormat(zip("xl/workbook.xml", "<workbook/>")));
    }

    @Test
    void wordProbesRunOnlyAsFarAsTheirHiddenNames() throws Exception {
        // For the Word decoder, probing a legacy Word stream is expected to throw `IOException`,
        // while the detector's own subtype check on the same bytes answers true.
        assertThrows(IOException.class, () -> new WordDecoder(CONVERTER).isValidFormat(ole2(false)));
        assertTrue(OfficeFormatDetector.isLegacySubtype(ole2(false), 0xECA5C100));
        assertFalse(OfficeFormatDetector.isLegacySubtype(ole2(true), 0xECA5C100));
        // A stream starting with {\rtf1 is accepted as RTF; {\par} and plain text are not.
        assertTrue(OfficeFormatDetector.isRtf(stream("{\\rtf1\\ansi hello}")));
        assertFalse(OfficeFormatDetector.isRtf(stream("{\\par}")));
        assertFalse(OfficeFormatDetector.isRtf(stream("plain text")));
        // The Word probes look for Open XML first; the legacy probe then reads the same stream from its start.
        ByteArrayImageInputStream doc = ole2(false);
        assertFalse(OfficeFormatDetector.isOfficeOpenXml(doc, ""));
        assertTrue(OfficeFormatDetector.isLegacySubtype(doc, 0xECA5C100));
        assertFalse(OfficeFormatDetector.isOfficeXml(
                stream("<?xml version='1.0'?><?mso-application progid=\"Word.Document\"?><w/>"), "Word.Document"));
        // Malformed UTF-8 means "not Office XML" rather than an error.
        assertFalse(OfficeFormatDetector.isOfficeXml(
                stream("<?xml version='1.0' encoding='UTF-8'?><w>\u00c3(</w>"), "Word.Document"));
        assertFalse(OfficeFormatDetector.isOasisContentType(
                zip("mimetype", "application/vnd.oasis.opendocument.text"), new MimeType("application/vnd.oasis.opendocument.text")));
    }

    @Test
    void conversionStopsAtTheHiddenTempFilePrefix() {
        // Both converters, and the Excel decoder's frame count, are expected to stop with
        // `IllegalArgumentException` on these inputs.
        assertThrows(IllegalArgumentException.class, () -> new WordConverter(CONVERTER).exportToPdf(ole2(false)));
        assertThrows(IllegalArgumentException.class, () -> new ExcelConverter(CONVERTER).exportToPdf(ole2(true)));
        assertThrows(IllegalArgumentException.class, () -> new ExcelDecoder(CONVERTER).getFrameCount(ole2(true)));
    }
}
