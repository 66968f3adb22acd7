package com.ixleza.pdfdoc.generating.resourcehandling.images;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.codec.pdf.PdfImageWritingTest;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.internals.ObjectArray;
import com.ixleza.pdfdoc.midlevel.BinaryData;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.pdfdoc.midlevel.DelayWritable;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.junit.jupiter.api.Test;

/** G10: image resources become the image dictionaries of a page's resources. */
public class PdfLocalImageManagerTest {
    public static PdfCompressedImageStreamProvider provider(boolean mask, boolean soft, byte[] data) {
        return new PdfCompressedImageStreamProvider() {
            public void dispose() {
            }
            public ImageInputStream getStream() {
                return new MemoryCacheImageInputStream(new ByteArrayInputStream(data));
            }
            public long getLength() {
                return data.length;
            }
            public boolean hasMask() {
                return mask;
            }
            public boolean isSoftMask() {
                return soft;
            }
        };
    }

    static PdfImageResource resource(PdfImageCodec codec, PdfImageColorSpace cs, List<PdfColor> palette, boolean mask, boolean soft,
            byte[] data) {
        PdfImageColorSpaceInfo info = new PdfImageColorSpaceInfo(cs, null, palette, null);
        return new PdfImageResource(new PdfImageInformation(4, 3, info.getChannels(), 8, new PdfImageCompression(codec), info),
                provider(mask, soft, data));
    }

    /** the data of the stream written (the writer's newline is a hidden string) */
    static byte[] data(String written) {
        return written.substring(written.indexOf(" stream") + 7, written.indexOf("endstream")).getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void imageResourcesBecomeImageDictionaries() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        byte[] indices = {0, 1, 1, 0, 1, 0, 0, 1, 1, 1, 0, 0};
        ByteArrayOutputStream flate = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(flate)) {
            out.write(indices);
        }
        GlobalResources globals = new GlobalResources();
        globals.getImages().add("photo", resource(PdfImageCodec.JPEG, PdfImageColorSpace.RGB, null, true, true, jpeg.toByteArray()));
        globals.getImages().add("logo", resource(PdfImageCodec.DEVICE_INDEPENDENT, PdfImageColorSpace.INDEXED,
                Arrays.<PdfColor>asList(new PdfRgbColor(1, 0, 0), new PdfRgbColor(0, 0, 1)), false, false, flate.toByteArray()));
        globals.getImages().add("scan", resource(PdfImageCodec.CCITT_GROUP_4, PdfImageColorSpace.GRAYSCALE, null, true, false,
                new byte[0]));
        ResourceMap<PdfImageHolder> page = new ResourceMap<PdfImageHolder>();
        PdfLocalImageManager manager = new PdfLocalImageManager(page);

        // the resource prefix is a hidden string: local names are bare numbers
        assertEquals("1", manager.localResourceNameForGlobalResource("photo", globals));
        assertEquals("1", manager.localResourceNameForGlobalResource("photo", globals));
        PdfImage photo = page.get("1").getImage();
        assertEquals(Arrays.asList(4, 3, 8, Colorspace.DEVICE_RGB, Arrays.asList(FilterName.DCT_DECODE)),
                Arrays.asList(photo.getWidth(), photo.getHeight(), photo.getBitsPerComponent(), photo.getColorSpace(), photo.getFilter()));
        PdfImage soft = photo.getSMask();
        assertEquals(Arrays.asList(8, Colorspace.DEVICE_GRAY, Arrays.asList(FilterName.FLATE_DECODE)),
                Arrays.asList(soft.getBitsPerComponent(), soft.getColorSpace(), soft.getFilter()));
        // written (without the soft mask, which has no data of its own) and read back: the JPEG as given
        photo.setSMask(null);
        String s = PdfImageWritingTest.written(photo);
        assertTrue(s.contains("/Width 4/Filter [/DCTDecode ]/Length " + jpeg.size() + ">> stream"), s);
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(data(s))).getHeight());

        manager.localResourceNameForGlobalResource("logo", globals);
        ObjectArray indexed = page.get("2").getImage().getColorSpaceArray();
        assertEquals(Arrays.asList(Colorspace.INDEXED, Colorspace.DEVICE_RGB, 1), indexed.subList(0, 3));
        assertArrayEquals(new byte[] {-1, 0, 0, 0, 0, -1}, ((BinaryData) indexed.get(3)).getData());
        s = PdfImageWritingTest.written(page.get("2").getImage());
        assertTrue(s.contains("/Width 4/Filter [/FlateDecode ]/Length " + flate.size() + ">> stream"), s);
        assertArrayEquals(indices, new InflaterInputStream(new ByteArrayInputStream(data(s))).readAllBytes());

        // CCITT: a white/black palette, and decode parameters whose hidden keys all land on one entry
        manager.localResourceNameForGlobalResource("scan", globals);
        PdfImage scan = page.get("3").getImage();
        assertEquals(Arrays.asList(Colorspace.INDEXED, Colorspace.DEVICE_RGB, 1), scan.getColorSpaceArray().subList(0, 3));
        ObjectArray parms = (ObjectArray) scan.getExtraEntries().get("");
        assertEquals(Collections.singletonMap("", true), ((DelayWritable) parms.get(0)).getExtraEntries());
        PdfImage stencil = (PdfImage) scan.getMask();
        assertEquals(1, stencil.getBitsPerComponent());
        assertEquals(Arrays.asList(FilterName.CCITT_FAX_DECODE), stencil.getFilter());
        assertNotNull(stencil.getExtraEntries().get(""));
    }

    @Test
    void rejectsWhatCannotBeWritten() {
        GlobalResources globals = new GlobalResources();
        globals.getImages().add("cmyk", resource(PdfImageCodec.NONE, PdfImageColorSpace.INDEXED,
                Arrays.<PdfColor>asList(new PdfColor() { }), false, false, new byte[0]));
        PdfLocalImageManager manager = new PdfLocalImageManager(new ResourceMap<PdfImageHolder>());
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("cmyk", globals), "non-RGB palette");
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("none", globals));
        PdfImageColorSpaceInfo named = new PdfImageColorSpaceInfo(PdfImageColorSpace.RGB, "cs", null, null);
        globals.getImages().add("named", new PdfImageResource(new PdfImageInformation(1, 1, 3, 8,
                new PdfImageCompression(PdfImageCodec.NONE), named), provider(false, false, new byte[0])));
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("named", globals), "unknown colour space");
        assertThrows(IllegalArgumentException.class, () -> new PdfImageInformation(1, 1, 3, 3, null, named), "bit depth 3");
        assertThrows(IllegalArgumentException.class, () -> new PdfImageInformation(0, 1, 3, 8, null, named));
    }
}
