/*
 * Feeds the sRGB profile that ships with Java to IccProfileParser, ICCProfileInfo and IccTagTable.
 * parse fills in the header even when it returns false, ICCProfileInfo follows the parser's
 * verdict, and the tag table is read straight from its offset.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.colormanagement.support.ICCProfileInfo;
import com.ixleza.io.ByteArrayImageInputStream;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class IccProfileParserTest {
    /**
     * The platform's own sRGB profile, used as a well-formed input.
     */
    private static final byte[] SRGB = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();

    @Test
    void headerIsReadButTheHiddenDeviceClassesRejectIt() throws Exception {
        IccProfileParser parser = new IccProfileParser();
        // parse returns false for this profile yet keeps the header it read, with no error text
        // and no tag table.
        assertFalse(parser.parse(new ByteArrayImageInputStream(SRGB)));
        IccHeader header = parser.getHeader();
        assertEquals("mntr", header.deviceClass);
        assertEquals("RGB ", header.colorSpace);
        assertEquals("XYZ ", header.pcs);
        assertEquals("acsp", header.magic);
        assertEquals(SRGB.length, header.size);
        assertEquals("", parser.getLastError());
        assertNull(parser.getTagTable());

        // Cut to 100 bytes, the profile is shorter than the 128-byte header, so no header is kept.
        assertFalse(parser.parse(new ByteArrayImageInputStream(Arrays.copyOf(SRGB, 100))));
        assertNull(parser.getHeader());
        // stringFromTag turns the four bytes of the int into characters; trim drops the trailing
        // NUL, leaving ICC.
        assertEquals("ICC", IccProfileParser.stringFromTag(0x49434300).trim());
    }

    @Test
    void profileInfoFollowsTheParser() throws Exception {
        assertNull(ICCProfileInfo.fromBytes(SRGB));
        assertThrows(IllegalArgumentException.class, () -> ICCProfileInfo.fromBytes(null));
    }

    @Test
    void tagTableReadsTheDescription() throws Exception {
        ByteArrayImageInputStream stream = new ByteArrayImageInputStream(SRGB);
        // The tag table begins right after the 128-byte header.
        stream.seek(128);
        IccTagTable table = IccTagTable.fromStream(stream);
        IccTag desc = table.get("desc", stream, IccTag.class);
        assertTrue(desc.fallbackDescription.startsWith("sRGB"));
        // get returns null rather than throwing for these lookups, both for an empty tag and for
        // wtpt.
        assertNull(table.get("", stream, IccTag.class));
        assertNull(table.get("wtpt", stream, IccTag.class));
    }
}
