package com.ixleza.pdfdoc.generating.rendering;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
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
import com.ixleza.pdfdoc.midlevel.PathBuilder;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage2;
import com.ixleza.pdfdoc.midlevel.ResourceKey;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** G9: drawing calls become content-stream operators and local resource names. */
class ContentStreamPageRendererTest {
    static ContentStreamPageRenderer renderer(GlobalResources globals) {
        PdfPage2 page = new PdfPage2() {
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
        return new String(r.getGraphics().toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static GlobalResources globals() throws Exception {
        GlobalResources globals = new GlobalResources();
        Constructor<PdfImageResource> c = PdfImageResource.class.getDeclaredConstructor(PdfImageInformation.class,
                PdfCompressedImageStreamProvider.class);
        c.setAccessible(true);
        PdfImageColorSpaceInfo info = new PdfImageColorSpaceInfo(PdfImageColorSpace.RGB, null, null, null);
        globals.getImages().add("photo", c.newInstance(new PdfImageInformation(4, 3, 3, 8,
                new PdfImageCompression(PdfImageCodec.JPEG), info), PdfLocalImageManagerTest.provider(false, false, new byte[0])));
        DrawingTemplate logo = new DrawingTemplate(new PdfBounds(0, 0, 10, 20));
        logo.getDrawingList().add(new PdfRectangle(new PdfBounds(0, 0, 10, 20), PdfColorFactory.fromRgb(1, 0, 0)));
        globals.getTemplates().add("logo", logo);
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
        surface.addPath(path, new PdfPoint(5, 5));
        surface.stroke(new PdfLineStyle(2), PdfColorFactory.fromRgb(1, 0, 0));
        surface.addRect(new PdfBounds(0, 0, 10, 10));
        surface.fill(PdfFillMethod.EVEN_ODD, PdfColorFactory.fromGray(0.5));
        surface.placeImage("photo", null, new PdfBounds(10, 20, 30, 40));
        surface.placeImage("photo", null, new PdfPoint(0, 0));
        surface.placeTemplate("logo", new PdfPoint(1, 2));
        surface.end();
        r.getTextSurface().drawText("Sans", 12, PdfColorFactory.fromGray(0.5), new PdfPoint(1, 2), "Hi");
        assertEquals("1 0 0 1 5 5 cm\n0 0 m\n10 0 l\nh\n1 0 0 1 -5 -5 cm\n2 w\n1 0 0 RG\nS\n"
                + "0 0 10 10 re\n0.5 g\nf*\n"
                + "30 0 0 40 10 20 cm\n/1 Do\n0.03333 0 0 0.025 -0.33333 -0.5 cm\n4 0 0 3 0 0 cm\n/1 Do\n0.25 0 0 0.33333 0 0 cm\n"
                + "1 0 0 1 1 2 cm\n/Fm1 Do\n1 0 0 1 -1 -2 cm\n"
                // the font name decorations are hidden (empty), so every local font name counts as unicode
                + "BT\n/F1 12 Tf\n1 2 Td\n<00480069> Tj\nET\n", content(r));
        assertEquals("[H, i]", r.getLocalResources().getFonts().getGlyphUsage("F1").toString());
        assertEquals(4, r.getLocalResources().getImageMap().get("1").getImage().getWidth());
        assertSame(globals.getTemplates().get("logo").getTemplate(), r.getLocalResources().getTemplateMap().get("Fm1"));
        // the template's own content: its shapes drawn on a renderer of its own
        PdfPageRenderer t = r.makeDrawingTemplateRenderer(globals.getTemplates().get("logo").getTemplate());
        assertEquals("0 0 m\n10 0 l\n10 20 l\n0 20 l\nh\n1 0 0 rg\nf*\n", content((ContentStreamPageRenderer) t));
    }

    @Test
    void graphicsStateIsWrittenOnlyWhenItChanges() throws Exception {
        ContentStreamPageRenderer r = renderer(globals());
        PdfColor red = PdfColorFactory.fromRgb(1, 0, 0);
        r.applyFillColorToGraphics(red);
        r.applyFillColorToGraphics(red);
        r.gSave();
        r.applyFillColorToGraphics(PdfColorFactory.fromGray(0));
        r.gRestore();
        r.applyFillColorToGraphics(red);
        assertEquals("1 0 0 rg\nq\n0 g\nQ\n", content(r));
        PdfLineStyle dashed = new PdfLineStyle();
        dashed.setDashPattern(new double[] { 3, 1 });
        dashed.setCapStyle(PdfLineCapStyle.ROUND);
        r.getDrawingSurface().begin();
        r.getDrawingSurface().addRect(PdfBounds.empty());
        r.getDrawingSurface().stroke(dashed, red);
        r.getDrawingSurface().stroke(dashed, red);
        assertTrue(content(r).endsWith("0 0 0 0 re\n1 J\n[3 1] 0 d\n1 0 0 RG\nS\nS\n"), content(r));
    }

    @Test
    void refusesWhatItCannotDraw() throws Exception {
        ContentStreamPageRenderer r = renderer(globals());
        PdfDrawingSurface surface = r.getDrawingSurface();
        assertThrows(PdfException.class, () -> surface.addRect(PdfBounds.empty()), "surface not begun");
        assertThrows(PdfException.class, surface::end);
        assertThrows(PdfException.class, () -> surface.placeImage("none", null, new PdfPoint(0, 0)));
        assertThrows(PdfException.class, () -> surface.placeTemplate("none", new PdfPoint(0, 0)));
        assertThrows(PdfException.class, () -> r.applyStrokeColorToGraphics(new PdfColor() { }));
        assertThrows(PdfException.class, () -> r.getTextSurface().drawText("Serif", 12, PdfColorFactory.fromGray(0),
                new PdfPoint(0, 0), "x"));
        assertThrows(IllegalArgumentException.class, () -> new ContentStreamPageRenderer(new GlobalResources(), null, null, null, false));
        surface.begin();
        surface.addRect(new PdfBounds(0, 0, 1, 1), com.ixleza.pdfdoc.geometry.PdfTransform.scale(0, 1));
        assertEquals("", content(r), "a transformation that cannot be inverted draws nothing");
    }
}
