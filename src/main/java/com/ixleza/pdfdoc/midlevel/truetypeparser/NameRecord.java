/*
 * Reads one 12-byte name record as six unsigned 16-bit fields from the stream's position and
 * returns null if the stream ends part-way. value is not set here and stays null until it is
 * filled in; stringOffset points into the name table's string storage.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * One record of the 'name' table; value is filled by the parser.
 */
public class NameRecord {
    public int platformID;
    public int encodingID;
    public int languageID;
    public int nameID;
    public int stringLength;
    public int stringOffset;
    public String value;

    public static NameRecord fromStream(ImageInputStream stream) throws IOException {
        NameRecord rec = new NameRecord();
        try {
            rec.platformID = stream.readUnsignedShort();
            rec.encodingID = stream.readUnsignedShort();
            rec.languageID = stream.readUnsignedShort();
            rec.nameID = stream.readUnsignedShort();
            rec.stringLength = stream.readUnsignedShort();
            rec.stringOffset = stream.readUnsignedShort();
        } catch (EOFException e) {
            return null;
        }
        return rec;
    }
}
