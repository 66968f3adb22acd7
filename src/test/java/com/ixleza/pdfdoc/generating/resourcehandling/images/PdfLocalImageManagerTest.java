/*
 * Registers global image resources built from raw encoded data: a JPEG, Flate-compressed palette
 * indices and one-byte CCITT payloads. A PdfLocalImageManager then gives each one a local name in
 * a page ResourceMap. The tests inspect the PdfImage stored under that name: size, bits, colour
 * space or Indexed array, filters, masks and extra entries. Each is also written with
 * PdfImageWritingTest to check the dictionary text and the stream bytes. Asking again for the same
 * global name reuses its local name, while new names are numbered in order. The second test checks
 * the errors for palettes of unknown colour type, unknown names, named colour spaces and bad bit
 * depths.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.codec.pdf.PdfImageWritingTest;
import com.ixleza.io.ByteArrayImageInputStream;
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
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Image resources become the image dictionaries of a page's resources. */
public class PdfLocalImageManagerTest {
    /** an image of 4 x 3 pixels from its encoded data */
    static PdfImage image(int bits, Colorspace cs, ImageFilter filter, byte[] data) {
        // The data starts at offset 0 and spans the whole array, and the size is fixed at 4 by 3,
        // so callers only vary bits, colour space and filter.
        return new PdfImage(new ByteArrayImageInputStream(data), 0, data.length, 4, 3, bits, cs, filter);
    }

    /**
     * Only the base colour space and the optional palette vary; the other two info entries stay
     * null.
     */
    static PdfImageResource resource(PdfImage image, PdfImageColorSpace cs, List<PdfColor> palette) throws IOException {
        return PdfImageResource.fromImage(image, new PdfImageColorSpaceInfo(cs, null, palette, null));
    }

    /** the data of the stream written (the writer's newline is a hidden string) */
    public static byte[] data(String written) {
        // The 7 skips " stream" with its leading space; everything after it up to "endstream" is
        // returned, each char mapped back to one byte.
        return written.substring(written.indexOf(" stream") + 7, written.indexOf("endstream")).getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void imageResourcesBecomeImageDictionaries() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO encodes a black 4x3 JPEG, which serves as DCT data to be carried through
        // unchanged.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        // Twelve indices, one per pixel of the 4x3 image, each 0 or 1 into a two-colour palette.
        byte[] indices = {0, 1, 1, 0, 1, 0, 0, 1, 1, 1, 0, 0};
        ByteArrayOutputStream flate = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(flate)) {
            out.write(indices);
        }
        GlobalResources globals = new GlobalResources();
        PdfImage rgb = image(8, Colorspace.DEVICE_RGB, ImageFilter.DCT, jpeg.toByteArray());
        rgb.setSMask(image(8, Colorspace.DEVICE_GRAY, ImageFilter.FLATE, flate.toByteArray()));
        globals.getImages().add("photo", resource(rgb, PdfImageColorSpace.RGB, null));
        globals.getImages().add("logo", resource(image(8, Colorspace.DEVICE_GRAY, ImageFilter.FLATE, flate.toByteArray()),
                PdfImageColorSpace.INDEXED, Arrays.<PdfColor>asList(new PdfRgbColor(1, 0, 0), new PdfRgbColor(0, 0, 1))));
        // The CCITT payloads are single bytes that are never decoded; the test only checks how
        // they are carried and described.
        PdfImage bits = image(1, Colorspace.DEVICE_GRAY, ImageFilter.CCITT_GROUP_4, new byte[] {1});
        bits.setMask(image(1, Colorspace.DEVICE_GRAY, ImageFilter.CCITT_GROUP_4, new byte[] {2}));
        globals.getImages().add("scan", resource(bits, PdfImageColorSpace.GRAYSCALE, null));
        ResourceMap<PdfImageHolder> page = new ResourceMap<PdfImageHolder>();
        PdfLocalImageManager manager = new PdfLocalImageManager(page);

        // the resource prefix is a hidden string: local names are bare numbers
        assertEquals("1", manager.localResourceNameForGlobalResource("photo", globals));
        // A second request for photo returns the same name rather than adding a second entry.
        assertEquals("1", manager.localResourceNameForGlobalResource("photo", globals));
        PdfImage photo = page.get("1").getImage();
        assertEquals(Arrays.asList(4, 3, 8, Colorspace.DEVICE_RGB, Arrays.asList(FilterName.DCT_DECODE)),
                Arrays.asList(photo.getWidth(), photo.getHeight(), photo.getBitsPerComponent(), photo.getColorSpace(), photo.getFilter()));
        PdfImage soft = photo.getSMask();
        assertEquals(Arrays.asList(8, Colorspace.DEVICE_GRAY, Arrays.asList(FilterName.FLATE_DECODE)),
                Arrays.asList(soft.getBitsPerComponent(), soft.getColorSpace(), soft.getFilter()));
        // written and read back: the JPEG as given, and the soft mask's data
        String s = PdfImageWritingTest.written(photo);
        // The Length equals the JPEG's byte count, and the bytes read back as a 3-pixel-high
        // image, so DCT data is written as given.
        assertTrue(s.contains("/Width 4/Filter [/DCTDecode ]/Length " + jpeg.size() + ">> stream"), s);
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(data(s))).getHeight());
        // The soft mask is written as a separate object, found from "2 0 obj", with the Flate
        // bytes unchanged.
        assertArrayEquals(flate.toByteArray(), data(s.substring(s.indexOf("2 0 obj"))), s);

        manager.localResourceNameForGlobalResource("logo", globals);
        ObjectArray indexed = page.get("2").getImage().getColorSpaceArray();
        // The Indexed array is base DeviceRGB, then the highest index, which is the palette size
        // minus one: two colours give 1, followed by the lookup table.
        assertEquals(Arrays.asList(Colorspace.INDEXED, Colorspace.DEVICE_RGB, 1), indexed.subList(0, 3));
        // Each colour becomes three bytes scaled to 0..255: red (1,0,0) gives FF 00 00, which is
        // -1,0,0 as signed bytes, and blue (0,0,1) gives 00 00 FF.
        assertArrayEquals(new byte[] {-1, 0, 0, 0, 0, -1}, ((BinaryData) indexed.get(3)).getData());
        s = PdfImageWritingTest.written(page.get("2").getImage());
        assertTrue(s.contains("/Width 4/Filter [/FlateDecode ]/Length " + flate.size() + ">> stream"), s);
        // Inflating the written stream returns the 12 indices, so the Flate data is written
        // without recoding.
        assertArrayEquals(indices, new InflaterInputStream(new ByteArrayInputStream(data(s))).readAllBytes());

        // CCITT: a white/black palette, and decode parameters whose hidden keys all land on one entry
        manager.localResourceNameForGlobalResource("scan", globals);
        PdfImage scan = page.get("3").getImage();
        // A grayscale CCITT image still gets an Indexed RGB array with highest index 1, that is a
        // two-colour palette.
        assertEquals(Arrays.asList(Colorspace.INDEXED, Colorspace.DEVICE_RGB, 1), scan.getColorSpaceArray().subList(0, 3));
        ObjectArray parms = (ObjectArray) scan.getExtraEntries().get("");
        assertEquals(Collections.singletonMap("", true), ((DelayWritable) parms.get(0)).getExtraEntries());
        // The /Mask holds a 1-bit stencil PdfImage whose raw byte and CCITT filter are kept.
        PdfImage stencil = (PdfImage) scan.getMask();
        assertEquals(1, stencil.getBitsPerComponent());
        assertArrayEquals(new byte[] {2}, stencil.getRawData());
        assertEquals(Arrays.asList(FilterName.CCITT_FAX_DECODE), stencil.getFilter());
        assertNotNull(stencil.getExtraEntries().get(""));

        // a CCITT image's soft mask is Flate-encoded grey: no CCITT parameters, no palette
        PdfImage faxed = image(1, Colorspace.DEVICE_GRAY, ImageFilter.CCITT_GROUP_4, new byte[] {1});
        faxed.setSMask(image(8, Colorspace.DEVICE_GRAY, ImageFilter.FLATE, flate.toByteArray()));
        globals.getImages().add("faxed", resource(faxed, PdfImageColorSpace.GRAYSCALE, null));
        manager.localResourceNameForGlobalResource("faxed", globals);
        // The fourth distinct global name gets local name 4.
        soft = page.get("4").getImage().getSMask();
        assertEquals(Arrays.asList(Colorspace.DEVICE_GRAY, null, Collections.emptyMap()),
                Arrays.asList(soft.getColorSpace(), soft.getColorSpaceArray(), soft.getExtraEntries()));
    }

    @Test
    void rejectsWhatCannotBeWritten() throws Exception {
        GlobalResources globals = new GlobalResources();
        // The palette holds a PdfColor of no known kind, which cannot be written as RGB lookup
        // bytes; the key cmyk is just a name.
        globals.getImages().add("cmyk", resource(image(8, Colorspace.DEVICE_GRAY, ImageFilter.NONE, new byte[0]),
                PdfImageColorSpace.INDEXED, Arrays.<PdfColor>asList(new PdfColor() { })));
        PdfLocalImageManager manager = new PdfLocalImageManager(new ResourceMap<PdfImageHolder>());
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("cmyk", globals), "non-RGB palette");
        // A name never registered in the globals is refused.
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("none", globals));
        // A colour space given by the name cs, which no resource defines, is refused when the
        // image is made local.
        PdfImageColorSpaceInfo named = new PdfImageColorSpaceInfo(PdfImageColorSpace.RGB, "cs", null, null);
        globals.getImages().add("named", PdfImageResource.fromImage(image(8, Colorspace.DEVICE_RGB, ImageFilter.NONE, new byte[0]),
                named));
        assertThrows(PdfException.class, () -> manager.localResourceNameForGlobalResource("named", globals), "unknown colour space");
        assertThrows(IllegalArgumentException.class, () -> new PdfImageInformation(1, 1, 3, 3, null, named), "bit depth 3");
        // A zero first argument is refused as well, with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new PdfImageInformation(0, 1, 3, 8, null, named));
    }
}
