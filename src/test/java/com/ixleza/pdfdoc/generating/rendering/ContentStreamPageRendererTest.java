/*
 * Draws through a ContentStreamPageRenderer and compares the bytes of its graphics stream with the
 * operators expected. The renderer is built over a page with no resources of its own, empty local
 * resources and an in-memory document writer. The globals helper registers two 4x3 images, a
 * template holding a red rectangle and a font with fixed metrics. Placing these by global name
 * must give the local names 1, 2, Fm1 and F1, and images that PDFBox decodes back to the source
 * pixels. Further tests show that state operators are written only on change, are restored across
 * q/Q and are reset by wiping, and that PdfException is thrown for drawing outside begin/end or
 * with unknown resources or colours.
 */
package com.ixleza.pdfdoc.generating.rendering;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.codec.pdf.PdfImageWritingTest;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontMetrics;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.*;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.PathBuilder;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.pdfdoc.midlevel.ResourceKey;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

/** Drawing calls become content-stream operators and local resource names. */
class ContentStreamPageRendererTest {
    static ContentStreamPageRenderer renderer(GlobalResources globals) {
        // Both lookups return null, so every resource drawn must come from the GlobalResources
        // handed to the renderer.
        MLPdfPage page = new MLPdfPage() {
            public Object getResource(ResourceKey type, String name) {
                return null;
            }

            public Object getResourceClass(ResourceKey type) {
                return null;
            }
        };
        return new ContentStreamPageRenderer(globals, new LocalResources(new ResourceMap<Object>(), new ImportResourceInfo()),
                new PdfDocumentWriter(new MemoryImageOutputStream()), page, false);
    }

    static String content(ContentStreamPageRenderer r) {
        // ISO-8859-1 maps each byte to one char, so the content can be compared byte for byte with
        // ASCII operators and hex strings.
        return new String(r.getGraphics().toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static int pixel(int x, int y) {
        // Each value is the pixel's index x+4y on the 4-wide grid times a constant, with int
        // wrapping. The same formula fills both images, so the decoded pixels can be checked
        // against it.
        return (x + 4 * y) * 0x15263748;
    }

    /** PDFBox's reading of the image XObject written, its soft mask applied */
    static BufferedImage decoded(PdfImage image) throws IOException {
        // When the image has a soft mask, that mask's own written stream is attached directly
        // under /SMask, so PDFBox can apply the alpha without resolving an object reference.
        COSStream stream = stream(PdfImageWritingTest.written(image));
        if (image.getSMask() != null)
            stream.setItem(COSName.SMASK, stream(PdfImageWritingTest.written(image.getSMask())));
        return new PDImageXObject(new PDStream(stream), null).getImage();
    }

    /** the first stream written, its dictionary parsed by PDFBox without the soft mask's reference */
    static COSStream stream(String written) throws IOException {
        // Cuts from the first "<<" up to and including the ">>" before " stream", and drops the
        // "/SMask n 0 R" reference, which a standalone parse could not resolve.
        String dict = written.substring(written.indexOf("<<"), written.indexOf(">> stream") + 2).replaceFirst("/SMask \\d+ 0 R", "");
        COSStream stream = new COSStream();
        stream.addAll((COSDictionary) new PDFStreamParser(dict.getBytes(StandardCharsets.ISO_8859_1)).parseNextToken());
        // The raw output stream stores the bytes as already encoded, so the /Filter in the parsed
        // dictionary decodes them when PDFBox builds the image.
        try (OutputStream out = stream.createRawOutputStream()) {
            out.write(PdfLocalImageManagerTest.data(written));
        }
        return stream;
    }

    static GlobalResources globals() throws Exception {
        GlobalResources globals = new GlobalResources();
        // The RGB image ignores the top byte of each value, while the ARGB image keeps it as
        // alpha; that alpha is expected back later through the soft mask.
        BufferedImage rgb = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        BufferedImage argb = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 4; x++) {
                rgb.setRGB(x, y, pixel(x, y));
                argb.setRGB(x, y, pixel(x, y));
            }
        PdfImageColorSpaceInfo info = new PdfImageColorSpaceInfo(PdfImageColorSpace.RGB, null, null, null);
        globals.getImages().add("photo", PdfImageResource.fromImage(new PdfImage(AtalaImage.fromBufferedImage(rgb), ImageFilter.FLATE), info));
        globals.getImages().add("alpha", PdfImageResource.fromImage(PdfImage.From32bppBgra(AtalaImage.fromBufferedImage(argb),
                ImageFilter.FLATE), info));
        DrawingTemplate logo = new DrawingTemplate(new PdfBounds(0, 0, 10, 20));
        logo.getDrawingList().add(new PdfRectangle(new PdfBounds(0, 0, 10, 20), PdfColorFactory.fromRgb(1, 0, 0)));
        globals.getTemplates().add("logo", logo);
        // Ascent 800 and descent -200, with the lambda giving every character a width of 500.
        globals.getFonts().add("Sans", new PdfFontResource(new PdfFontMetrics(800, -200, 0, ch -> 500)));
        return globals;
    }

    @Test
    void drawsPathsRectanglesImagesTemplatesAndText() throws Exception {
        GlobalResources globals = globals();
        ContentStreamPageRenderer r = renderer(globals);
        PdfDrawingSurface surface = r.getDrawingSurface();
        PathBuilder path = new PathBuilder();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        path.closePath();
        surface.begin();
        // A path added with an offset is written as a translate by (5,5), the path, then the
        // inverse translate, so later operators keep the original matrix.
        surface.addPath(path, new PdfPoint(5, 5));
        surface.stroke(new PdfLineStyle(2), PdfColorFactory.fromRgb(1, 0, 0));
        surface.addRect(new PdfBounds(0, 0, 10, 10));
        surface.fill(PdfFillMethod.EVEN_ODD, PdfColorFactory.fromGray(0.5));
        surface.placeImage("photo", null, new PdfBounds(10, 20, 30, 40));
        surface.placeImage("alpha", null, new PdfPoint(0, 0));
        surface.placeTemplate("logo", new PdfPoint(1, 2));
        surface.end();
        r.getTextSurface().drawText("Sans", 12, PdfColorFactory.fromGray(0.5), new PdfPoint(1, 2), "Hi");
        // Placing photo in bounds (10,20,30,40) scales to 30 by 40 at (10,20). The next matrix
        // undoes it: 1/30=0.03333, 1/40=0.025, -10/30=-0.33333, -20/40=-0.5, all rounded to five
        // decimals. Placing alpha at a point uses its 4x3 pixel size, undone by 0.25 and 0.33333.
        // Text "Hi" is written as the two-byte codes 0048 and 0069.
        assertEquals("1 0 0 1 5 5 cm\n0 0 m\n10 0 l\nh\n1 0 0 1 -5 -5 cm\n2 w\n1 0 0 RG\nS\n"
                + "0 0 10 10 re\n0.5 g\nf*\n"
                + "30 0 0 40 10 20 cm\n/1 Do\n0.03333 0 0 0.025 -0.33333 -0.5 cm\n4 0 0 3 0 0 cm\n/2 Do\n0.25 0 0 0.33333 0 0 cm\n"
                + "1 0 0 1 1 2 cm\n/Fm1 Do\n1 0 0 1 -1 -2 cm\n"
                // the font name decorations are hidden (empty), so every local font name counts as unicode
                + "BT\n/F1 12 Tf\n1 2 Td\n<00480069> Tj\nET\n", content(r));
        // The font's glyph usage records each character drawn with F1.
        assertEquals("[H, i]", r.getLocalResources().getFonts().getGlyphUsage("F1").toString());
        // the image XObjects read back as the source pixels, the soft mask as their alpha
        BufferedImage photo = decoded(r.getLocalResources().getImageMap().get("1").getImage());
        BufferedImage alpha = decoded(r.getLocalResources().getImageMap().get("2").getImage());
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 4; x++) {
                // The opaque RGB image reads back with alpha forced to 0xFF; the ARGB one reads
                // back equal to the full value, its top byte returned through the soft mask.
                assertEquals(pixel(x, y) | 0xFF000000, photo.getRGB(x, y));
                assertEquals(pixel(x, y), alpha.getRGB(x, y));
            }
        // The local template map holds the same object as the global template, not a copy.
        assertSame(globals.getTemplates().get("logo").getTemplate(), r.getLocalResources().getTemplateMap().get("Fm1"));
        // a 4-bit indexed image, given twice: both read back as its palette colours
        int[] palette = {0xFF0000, 0x00FF00, 0x0000FF};
        // A 4-bit palette of three entries; each sample (x+y)%3 picks one entry, so pixel (3,2)
        // gets 5%3=2, which is blue.
        BufferedImage four = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(4, 3, palette, 0, false, -1,
                DataBuffer.TYPE_BYTE));
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 4; x++)
                four.getRaster().setSample(x, y, 0, (x + y) % 3);
        PdfImage indexed = new PdfImage(AtalaImage.fromBufferedImage(four), ImageFilter.FLATE);
        PdfImageColorSpaceInfo info = new PdfImageColorSpaceInfo(PdfImageColorSpace.INDEXED, null,
                Arrays.<PdfColor>asList(new PdfRgbColor(1, 0, 0), new PdfRgbColor(0, 1, 0), new PdfRgbColor(0, 0, 1)), null);
        globals.getImages().add("indexed", PdfImageResource.fromImage(indexed, info));
        // The same PdfImage under two global names still gets two local names, 3 and 4, numbered
        // on from 1 and 2, and both must decode to the palette colours.
        globals.getImages().add("again", PdfImageResource.fromImage(indexed, info));
        surface.begin();
        surface.placeImage("indexed", null, new PdfPoint(0, 0));
        surface.placeImage("again", null, new PdfPoint(0, 0));
        surface.end();
        for (String name : new String[] { "3", "4" }) {
            BufferedImage read = decoded(r.getLocalResources().getImageMap().get(name).getImage());
            for (int y = 0; y < 3; y++)
                for (int x = 0; x < 4; x++)
                    assertEquals(palette[(x + y) % 3] | 0xFF000000, read.getRGB(x, y), name);
        }
        // the template's own content: its shapes drawn on a renderer of its own
        PdfPageRenderer t = r.makeDrawingTemplateRenderer(globals.getTemplates().get("logo").getTemplate());
        assertEquals("0 0 m\n10 0 l\n10 20 l\n0 20 l\nh\n1 0 0 rg\nf*\n", content((ContentStreamPageRenderer) t));
    }

    @Test
    void graphicsStateIsWrittenOnlyWhenItChanges() throws Exception {
        ContentStreamPageRenderer r = renderer(globals());
        PdfColor red = PdfColorFactory.fromRgb(1, 0, 0);
        r.applyFillColorToGraphics(red);
        // The repeated red is not written again; inside q the grey is written, and after Q the
        // state is red once more, so the last call writes nothing.
        r.applyFillColorToGraphics(red);
        r.gSave();
        r.applyFillColorToGraphics(PdfColorFactory.fromGray(0));
        r.gRestore();
        r.applyFillColorToGraphics(red);
        assertEquals("1 0 0 rg\nq\n0 g\nQ\n", content(r));
        PdfLineStyle dashed = new PdfLineStyle();
        dashed.setDashPattern(new double[] { 3, 1 });
        // Round caps are written as 1 J and the dash as [3 1] 0 d. The default width matches the
        // state and is not written, and the second identical stroke adds only S.
        dashed.setCapStyle(PdfLineCapStyle.ROUND);
        r.getDrawingSurface().begin();
        r.getDrawingSurface().addRect(PdfBounds.empty());
        r.getDrawingSurface().stroke(dashed, red);
        r.getDrawingSurface().stroke(dashed, red);
        assertTrue(content(r).endsWith("0 0 0 0 re\n1 J\n[3 1] 0 d\n1 0 0 RG\nS\nS\n"), content(r));
        // a wiped renderer starts again from the initial graphics state
        r.wipeOutExistingGraphics();
        r.applyFillColorToGraphics(red);
        assertEquals("1 0 0 rg\n", content(r));
    }

    @Test
    void refusesWhatItCannotDraw() throws Exception {
        ContentStreamPageRenderer r = renderer(globals());
        PdfDrawingSurface surface = r.getDrawingSurface();
        // Drawing before begin, and ending without a begin, both throw PdfException.
        assertThrows(PdfException.class, () -> surface.addRect(PdfBounds.empty()), "surface not begun");
        assertThrows(PdfException.class, surface::end);
        assertThrows(PdfException.class, () -> surface.placeImage("none", null, new PdfPoint(0, 0)));
        assertThrows(PdfException.class, () -> surface.placeTemplate("none", new PdfPoint(0, 0)));
        // A PdfColor of no known kind cannot be turned into a colour operator.
        assertThrows(PdfException.class, () -> r.applyStrokeColorToGraphics(new PdfColor() { }));
        // Serif is not registered in the globals, so text in it is refused.
        assertThrows(PdfException.class, () -> r.getTextSurface().drawText("Serif", 12, PdfColorFactory.fromGray(0),
                new PdfPoint(0, 0), "x"));
        // Missing local resources, writer and page are refused when the renderer is built.
        assertThrows(IllegalArgumentException.class, () -> new ContentStreamPageRenderer(new GlobalResources(), null, null, null, false));
        surface.begin();
        // Elsewhere an offset is undone by writing the inverse matrix; a zero x-scale has none,
        // and the content stays empty.
        surface.addRect(new PdfBounds(0, 0, 1, 1), com.ixleza.pdfdoc.geometry.PdfTransform.scale(0, 1));
        assertEquals("", content(r), "a transformation that cannot be inverted draws nothing");
    }
}
