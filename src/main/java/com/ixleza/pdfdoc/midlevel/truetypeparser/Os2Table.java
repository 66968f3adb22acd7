/*
 * From a stream at the start of the OS/2 table, skips 64 bytes and reads usFirstCharIndex and
 * usLastCharIndex as unsigned 16-bit values.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'OS/2' table: the first and last character the font covers.
 */
public class Os2Table {
    public int usFirstCharIndex;
    public int usLastCharIndex;

    public static Os2Table fromStream(ImageInputStream stream) throws IOException {
        Os2Table os2 = new Os2Table();
        stream.skipBytes(64);
        os2.usFirstCharIndex = stream.readUnsignedShort();
        os2.usLastCharIndex = stream.readUnsignedShort();
        return os2;
    }
}
