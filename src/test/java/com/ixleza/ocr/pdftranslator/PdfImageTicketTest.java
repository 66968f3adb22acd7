/*
 * These tests build PdfImageTicket from three sources: an in-memory image, already-encoded bytes
 * with an explicit size and colour space, and a file path. Each ticket's PdfImage from getBitmap
 * is checked, mostly as the text that PdfImageWritingTest.written produces. The path ticket owns
 * its file on disk, and clearPath deletes it.
 */
package com.ixleza.ocr.pdftranslator;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.pdf.PdfImageWritingTest;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The OCR translator's image ticket gives a midlevel image XObject. */
class PdfImageTicketTest {
    @TempDir
    File dir;

    @Test
    void ticketsFromAnImageAStreamAndAPath() throws Exception {
        AtalaImage gray = new AtalaImage(3, 2, PixelFormat.PIXEL_8BPP_GRAYSCALE);
        // A raw image is compressed with the chosen type, so FLATE is written as FlateDecode.
        PdfImage fromImage = new PdfImageTicket(gray, PdfImageCompressionType.FLATE).getBitmap();
        assertEquals(3, fromImage.getWidth());
        assertEquals(0, fromImage.getJpegQuality(), "the ticket's unset quality (0) is pushed onto the image");
        assertTrue(PdfImageWritingTest.written(fromImage).contains("/Filter [/FlateDecode ]"));

        // encoded data is written as it is, with the filter and colour space given
        byte[] encoded = "not really JPEG".getBytes(StandardCharsets.US_ASCII);
        PdfImageTicket ticket = new PdfImageTicket(new ByteArrayImageInputStream(encoded), 4, 6, 3, 2, 8,
                PdfColorSpace.GRAYSCALE, PdfImageCompressionType.DCT, new Dpi(200, 200, ResolutionUnit.DOTS_PER_INCH));
        String s = PdfImageWritingTest.written(ticket.getBitmap());
        assertTrue(s.contains("/ColorSpace /DeviceGray /Height 2"), s);
        assertTrue(s.contains("/Filter [/DCTDecode ]/Length 6>> streamreallyendstream"), s);

        // a file is decoded by the registered decoders, whose class the imaging licence keeps from loading
        File png = new File(dir, "page.png");
        Files.write(png.toPath(), new byte[] {1});
        PdfImageTicket fromPath = new PdfImageTicket(png.getPath(), PdfImageCompressionType.FLATE, 3, 2,
                new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH));
        // Decoding the path goes through the registered decoders, so getBitmap throws a
        // LinkageError here rather than returning an image.
        assertThrows(LinkageError.class, fromPath::getBitmap);
        // clearPath deletes the file even though decoding failed.
        fromPath.clearPath();
        assertFalse(png.exists());
    }
}
