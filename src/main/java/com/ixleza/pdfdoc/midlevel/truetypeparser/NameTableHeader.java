/*
 * Reads the three unsigned 16-bit fields that open a name table: format, record count and storage
 * offset. If the stream ends before all three are read, it returns null instead of throwing, just
 * as the record reader does.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The header of the 'name' table: record count and where the strings start.
 */
public class NameTableHeader {
    public int format;
    public int nrCount;
    public int storageOffset;

    public static NameTableHeader fromStream(ImageInputStream stream) throws IOException {
        NameTableHeader header = new NameTableHeader();
        try {
            header.format = stream.readUnsignedShort();
            header.nrCount = stream.readUnsignedShort();
            header.storageOffset = stream.readUnsignedShort();
        } catch (EOFException e) {
            return null;
        }
        return header;
    }
}
