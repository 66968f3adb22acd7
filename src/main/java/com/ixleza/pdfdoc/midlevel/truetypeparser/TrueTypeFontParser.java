/*
 * Reads the header of a TrueType font from an ImageInputStream and keeps the results for later
 * queries. parse must run first. It reads the offset table, every table directory entry, then the
 * name table header and its records, decoding each record's text and picking out the family,
 * subfamily, full and PostScript names. Later calls find directory entries by four-character tag.
 * getTableDirectoryAs builds a table object through a static factory on the requested class, then
 * restores the stream position. Horizontal metrics and glyph locations each combine several such
 * tables.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class TrueTypeFontParser {

    /**
     * Null until parse reads it; requireParsed treats null here as nothing parsed.
     */
    private OffsetTable offsetTable;
    private TableDirectoryList tableDirectories = new TableDirectoryList();

    /**
     * Set to each entry whose isNameEntry is true, so if several match, the last one read wins.
     */
    private TableDirectory nameDirectory = null;
    private NameTableHeader nameTableHeader = null;
    private NameRecordList nameRecords = new NameRecordList();

    /**
     * These four hold the first record in file order from platform 1 or 3 with nameID 1, 2, 4 or 6
     * respectively, or null if none matched.
     */
    private NameRecord fontFamily;
    private NameRecord fontSubfamily;
    private NameRecord fontFullName;
    private NameRecord fontPostScriptNameRecord;

    private static final String[] STRINGS;

    // String constants are stored XOR-obfuscated and decoded when the class is loaded.
    static {
        // Each entry passes through decodeString once at class load, and all later code reads
        // charset names, tags and messages from STRINGS by index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        STRINGS = decoded;
    }

    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with a key chosen by its position; position 7 uses keyFor(7),
            // where 7 % 5 = 2 gives 58.
            chars[i] = (char) (chars[i] ^ keyFor(i));
        }
        return new String(chars).intern();
    }

    /**
     * Keys repeat every five positions: index 0 and index 5 both give 30, and index 9 reaches the
     * default branch for 27.
     */
    private static int keyFor(int index) {
        switch (index % 5) {
            case 0:
                return 30;
            case 1:
                return 3;
            case 2:
                return 58;
            case 3:
                return 116;
            default:
                return 27;
        }
    }

    public final OffsetTable getOffsetTable() {
        return offsetTable;
    }

    public final TableDirectoryList getTableDirectories() {
        return tableDirectories;
    }

    public final TableDirectory getNameDirectory() {
        return nameDirectory;
    }

    public final NameTableHeader getNameTableHeader() {
        return nameTableHeader;
    }

    public final NameRecordList getNameRecords() {
        return nameRecords;
    }

    public final NameRecord getFontFamily() {
        return fontFamily;
    }

    public final NameRecord getFontSubfamily() {
        return fontSubfamily;
    }

    public final NameRecord getFontFullName() {
        return fontFullName;
    }

    public final NameRecord getFontPostScriptNameRecord() {
        return fontPostScriptNameRecord;
    }

    /**
     * Unicode records use the charset named by STRINGS[9] and others use STRINGS[8]; an
     * unsupported name is rethrown unchecked as IllegalArgumentException.
     */
    private static String decodeName(byte[] data, boolean isUnicode) {
        try {
            return new String(data, isUnicode ? STRINGS[9] : STRINGS[8]);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(STRINGS[10]);
        }
    }

    /**
     * Clears all results so a failed parse leaves nothing from an earlier font; the lists are
     * cleared in place, so references returned earlier by the getters see the change.
     */
    private void reset() {
        offsetTable = null;
        tableDirectories.clear();
        nameRecords.clear();
        nameDirectory = null;
        nameTableHeader = null;
        fontFamily = null;
        fontSubfamily = null;
        fontFullName = null;
        fontPostScriptNameRecord = null;
    }

    public boolean parse(ImageInputStream stream) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException(STRINGS[11]);
        }
        reset();

        // Font offsets are absolute, so reading starts at byte 0 whatever the stream's current
        // position.
        stream.seek(0L);
        offsetTable = OffsetTable.fromStream(stream);
        if (offsetTable == null) {
            return false;
        }

        // Only version 1.0 is accepted; any other pair returns false with offsetTable still set.
        if (offsetTable.majorVersion != 1 || offsetTable.minorVersion != 0) {
            return false;
        }

        // Directory entries follow directly after the 12-byte offset table, tableCount entries in
        // all.
        stream.seek(12L);
        for (int i = 0; i < offsetTable.tableCount; i++) {
            TableDirectory dir = TableDirectory.fromStream(stream);
            if (dir == null) {
                return false;
            }
            if (dir.isNameEntry()) {
                nameDirectory = dir;
            }
            tableDirectories.add(dir);
        }

        if (nameDirectory == null) {
            return false;
        }

        stream.seek(nameDirectory.offset);
        nameTableHeader = NameTableHeader.fromStream(stream);
        if (nameTableHeader == null) {
            return false;
        }

        // After the header, the stream sits at the first record; each iteration seeks away to read
        // string data and seeks back before the next record.
        for (int i = 0; i < nameTableHeader.nrCount; i++) {
            NameRecord rec = NameRecord.fromStream(stream);
            nameRecords.add(rec);
            if (rec == null) {
                return false;
            }

            long savedOffset = stream.getStreamPosition();
            // The string lies in the storage area; for example, a name table at 1000,
            // storageOffset 54 and stringOffset 10 give position 1064.
            stream.seek(nameDirectory.offset + rec.stringOffset + nameTableHeader.storageOffset);
            byte[] nameData = new byte[rec.stringLength];
            // A short read, such as a string running past the end of the stream, fails the whole
            // parse.
            if (stream.read(nameData, 0, nameData.length) != nameData.length) {
                return false;
            }

            // Platform 0, and platform 3 with encoding 1, are decoded as Unicode; every other
            // pair, including platform 1, uses the other charset.
            boolean isUnicode = rec.platformID == 0 || (rec.platformID == 3 && rec.encodingID == 1);

            rec.value = decodeName(nameData, isUnicode);

            // The null checks keep the first match, so a platform 1 record listed before a
            // platform 3 record with the same nameID is the one kept.
            if (fontFamily == null && (rec.platformID == 1 || rec.platformID == 3) && rec.nameID == 1) {
                fontFamily = rec;
            }
            if (fontSubfamily == null && (rec.platformID == 1 || rec.platformID == 3) && rec.nameID == 2) {
                fontSubfamily = rec;
            }
            if (fontFullName == null && (rec.platformID == 1 || rec.platformID == 3) && rec.nameID == 4) {
                fontFullName = rec;
            }
            if (fontPostScriptNameRecord == null && (rec.platformID == 1 || rec.platformID == 3) && rec.nameID == 6) {
                fontPostScriptNameRecord = rec;
            }

            stream.seek(savedOffset);
        }

        return true;
    }

    /**
     * The lookup compares tagString exactly and returns the first matching entry, or null if none
     * matches.
     */
    public TableDirectory getTableDirectory(String tableName) {
        if (tableName == null) {
            throw new IllegalArgumentException(STRINGS[34]);
        }
        if (tableName.length() != 4) {
            throw new IllegalArgumentException(STRINGS[33]);
        }
        requireParsed();

        for (TableDirectory dir : tableDirectories) {
            if (dir.tagString.equals(tableName)) {
                return dir;
            }
        }
        return null;
    }

    /**
     * This check passes once parse has read the offset table, even if that parse then returned
     * false with partial directories.
     */
    private void requireParsed() {
        if (offsetTable == null) {
            throw new IllegalArgumentException(STRINGS[3]);
        }
    }

    public boolean containsTableDirectory(String tableName) {
        return getTableDirectory(tableName) != null;
    }

    /**
     * An empty argument list returns true, and a null or wrong-length name throws rather than
     * returning false.
     */
    public boolean containsAllTableDirectories(String... tableNames) {
        for (String tn : tableNames) {
            if (!containsTableDirectory(tn)) {
                return false;
            }
        }
        return true;
    }

    /**
     * cls needs a public static method, named by STRINGS[26], that takes an ImageInputStream; it
     * is invoked with a null receiver after seeking to the table's offset.
     */
    public <T> T getTableDirectoryAs(ImageInputStream stream, String tableName, Class<T> cls) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException(STRINGS[24]);
        }
        requireParsed();
        TableDirectory dir = getTableDirectory(tableName);
        if (dir == null) {
            throw new IllegalArgumentException(STRINGS[23] + tableName);
        }

        long savedOffset = stream.getStreamPosition();
        try {
            stream.seek(dir.offset);
            Method fromStream = cls.getMethod(STRINGS[26], ImageInputStream.class);
            if (fromStream == null) {
                throw new IllegalArgumentException(STRINGS[21] + cls.getName());
            }
            Object table = fromStream.invoke(null, stream);
            // The result must be exactly cls, not a subclass, while a null result passes through
            // and casts to null.
            if (table != null && table.getClass() != cls) {
                throw new IllegalArgumentException(STRINGS[32] + cls.getName() + STRINGS[22] + table.getClass().getName());
            }
            return cls.cast(table);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(STRINGS[27] + cls.getName() + STRINGS[25] + e.getMessage());
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(STRINGS[30] + cls.getName() + STRINGS[28] + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(STRINGS[31] + cls.getName() + STRINGS[29] + e.getMessage());
        } finally {
            // Runs on success and on every exception, so the caller's stream position is unchanged
            // afterward.
            stream.seek(savedOffset);
        }
    }

    /**
     * The metric count from the first table and the glyph count from the second feed HmtxTable. A
     * missing first or second entry throws inside getTableDirectoryAs; null comes back only if a
     * factory returns null or the third entry is absent.
     */
    public HmtxTable getHorizontalMetrics(ImageInputStream stream) throws IOException {
        HheaTable hhea = getTableDirectoryAs(stream, STRINGS[1], HheaTable.class);
        if (hhea == null) {
            return null;
        }

        MaximumProfileTable maxp = getTableDirectoryAs(stream, STRINGS[0], MaximumProfileTable.class);
        if (maxp == null) {
            return null;
        }

        TableDirectory dir = getTableDirectory(STRINGS[2]);
        if (dir == null) {
            return null;
        }

        return new HmtxTable(stream, dir, hhea.numberOfHMetrics, maxp.numGlyphs);
    }

    public TTGlyphLocations getGlyphLocations(ImageInputStream stream) throws IOException {
        FontHeaderTable head = getTableDirectoryAs(stream, STRINGS[4], FontHeaderTable.class);
        if (head == null) {
            return null;
        }

        MaximumProfileTable maxp = getTableDirectoryAs(stream, STRINGS[6], MaximumProfileTable.class);
        if (maxp == null) {
            return null;
        }

        TableDirectory dir = getTableDirectory(STRINGS[7]);
        if (dir == null) {
            return null;
        }

        // indexToLocFormat 0 passes true and 1 passes false to TTGlyphLocations; any other value
        // throws with the value appended.
        if (head.indexToLocFormat == 0) {
            return TTGlyphLocations.fromStream(stream, dir, maxp.numGlyphs, true);
        }
        if (head.indexToLocFormat == 1) {
            return TTGlyphLocations.fromStream(stream, dir, maxp.numGlyphs, false);
        }

        throw new IllegalArgumentException(STRINGS[5] + head.indexToLocFormat);
    }

    /**
     * Builds the text from each part's toString, so fields not yet set by parse appear as null.
     */
    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[20]);
        sb.append(STRINGS[15]).append(fontFamily).append("\n");
        sb.append(STRINGS[14]).append(fontSubfamily).append("\n");
        sb.append(STRINGS[13]).append(fontFullName).append("\n");
        sb.append(STRINGS[18]).append(offsetTable).append("\n");
        sb.append(STRINGS[17]).append(tableDirectories).append("\n");
        sb.append(STRINGS[12]).append(nameDirectory).append("\n");
        sb.append(STRINGS[19]).append(nameTableHeader).append("\n");
        sb.append(STRINGS[16]).append(nameRecords);
        return sb.toString();
    }

}
