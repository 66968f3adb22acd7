/*
 * Parses the chain of directories of a TIFF into tag-sorted field maps and writes them out again
 * as a new TIFF. read starts at the offset in the header and follows each directory's next link
 * until it meets 0, decoding every kept entry through toValue. save writes each directory in turn:
 * first its copied image blocks, then its values longer than four bytes, then the directory
 * itself, patching the link before it to point there. Each Directory keeps the input stream it was
 * read from, so that stream must stay open until save has copied the blocks.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * The image file directories (IFDs) of a TIFF file. read takes the fields of each directory;
 * save writes the directories of getImages, copying their strips or tiles from their source streams.
 * Fields that point into the source file (sub-IFDs, EXIF and GPS directories, free space, old JPEG
 * tables) are left out, since their targets are not copied.
 */
public class TiffFile {
    /**
     * Bytes per value, indexed by type code with index 0 unused; a SHORT (3) takes 2 bytes and a
     * RATIONAL (5) takes 8.
     */
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};
    /**
     * Checked for every entry in read; a match drops the whole entry, so these tags never reach
     * save.
     */
    private static final List<Integer> POINTER_TAGS = Arrays.asList(288, 289, 330, 513, 514, 34665, 34853);
    /**
     * writeDirectory uses the tile pair when a directory has TILE_OFFSETS, and the strip pair
     * otherwise.
     */
    private static final int STRIP_OFFSETS = 273, STRIP_BYTE_COUNTS = 279, TILE_OFFSETS = 324, TILE_BYTE_COUNTS = 325;
    /**
     * read fills this in file order and save writes it in list order; callers may edit the list
     * from getImages between the two calls.
     */
    private final ArrayList<Directory> images = new ArrayList<Directory>();

    /** A directory: its fields by tag, and the stream its image data is in. */
    public static final class Directory {
        /**
         * writeDirectory seeks in this stream to copy the blocks; all directories from one read
         * share the same stream.
         */
        private final ImageInputStream source;
        /**
         * save writes every directory in the byte order of the first one.
         */
        private final TiffByteOrder byteOrder;
        /**
         * Sorted by tag, so save writes the entries in ascending tag order.
         */
        private final TreeMap<Integer, Field> fields = new TreeMap<Integer, Field>();

        Directory(ImageInputStream source, TiffByteOrder byteOrder) {
            this.source = source;
            this.byteOrder = byteOrder;
        }

        /** The value of a field at index, or -1 when the image has no such field. */
        long getValue(int tag, int index) {
            Field field = fields.get(tag);
            if (field == null)
                return -1;
            // BYTE, ASCII and UNDEFINED bytes are masked to 0..255, while SBYTE bytes keep their
            // sign; an index past the data throws instead of returning -1.
            if (field.value instanceof UByteArray)
                return ((UByteArray) field.value).getBytes()[index] & 0xFF;
            if (field.value instanceof SByteArray)
                return ((SByteArray) field.value).getBytes()[index];
            // Every other type goes through longValue, so a RATIONAL gives its truncated quotient
            // and a FLOAT its truncated value.
            return ((TiffNumberArray<?>) field.value).getAt(index).longValue();
        }
    }

    /**
     * One directory entry: its type code, its number of values and the value object that toValue
     * built.
     */
    private static final class Field {
        final int type;
        final int count;
        final Object value;

        Field(int type, int count, Object value) {
            this.type = type;
            this.count = count;
            this.value = value;
        }
    }

    public List<Directory> getImages() {
        return images;
    }

    /** Reads the directories of a TIFF that starts at position 0 of the stream. */
    public void read(ImageInputStream in) throws IOException {
        // Every later number is decoded in the byte order returned here.
        TiffByteOrder order = TiffWriter.getByteOrder(in);
        // Scratch buffer for one 12-byte entry: 2 bytes of tag, 2 of type, 4 of count and 4 of
        // value or offset.
        byte[] b = new byte[12];
        // The offset of the first directory is at bytes 4 to 7, after the byte-order mark and 42.
        in.seek(4);
        in.readFully(b, 0, 4);
        long ifd = TiffNumber.readValue(null, b, 0, 4, order);
        // A zero link ends the chain; offsets are used as absolute positions in the stream.
        while (ifd != 0) {
            in.seek(ifd);
            in.readFully(b, 0, 2);
            int n = (int) TiffNumber.readValue(null, b, 0, 2, order);
            Directory directory = new Directory(in, order);
            for (int i = 0; i < n; i++) {
                // Entry i starts after the 2-byte count, at 12 times i, so entry 3 of a directory
                // at 100 starts at 138.
                in.seek(ifd + 2 + 12 * i);
                in.readFully(b);
                int tag = (int) TiffNumber.readValue(null, b, 0, 2, order);
                int type = (int) TiffNumber.readValue(null, b, 2, 2, order);
                int count = (int) TiffNumber.readValue(null, b, 4, 4, order);
                // Codes outside 1 to 13 throw CodecException, because TYPE_SIZES has no size for
                // them.
                if (type < 1 || type >= TYPE_SIZES.length)
                    throw new CodecException("Unknown TIFF field type " + type);
                // A dropped entry is also missing from the count that save writes, since that
                // count is the size of the map.
                if (type == 13 || POINTER_TAGS.contains(tag))
                    continue;
                // For example, 3 SHORTs take 6 bytes and are read from the offset in bytes 8 to
                // 11, while 2 SHORTs take 4 and sit in the entry itself.
                byte[] raw = new byte[count * TYPE_SIZES[type]];
                if (raw.length <= 4) {
                    // Inline values are left-justified in the 4-byte slot, so copying from byte 8
                    // works in either byte order.
                    System.arraycopy(b, 8, raw, 0, raw.length);
                } else {
                    in.seek(TiffNumber.readValue(null, b, 8, 4, order));
                    in.readFully(raw);
                }
                // A tag that appears twice replaces the earlier entry.
                directory.fields.put(tag, new Field(type, count, toValue(type, count, raw, order)));
            }
            images.add(directory);
            // The next-directory link comes right after the last entry.
            in.seek(ifd + 2 + 12 * n);
            in.readFully(b, 0, 4);
            ifd = TiffNumber.readValue(null, b, 0, 4, order);
        }
    }

    /**
     * Turns the raw bytes of a field into a UByteArray, an SByteArray or a typed TiffNumberArray;
     * raw must hold count values of the type's size.
     */
    private static Object toValue(int type, int count, byte[] raw, TiffByteOrder order) {
        if (type == 1 || type == 2 || type == 7)
            return new UByteArray(raw);
        if (type == 6)
            return new SByteArray(raw);
        int size = TYPE_SIZES[type];
        TiffNumber[] items = new TiffNumber[count];
        for (int i = 0; i < count; i++) {
            // v holds the first 4 bytes of item i at most, and w holds the second 4 bytes of an
            // 8-byte item, which is the denominator of a rational.
            long v = TiffNumber.readValue(null, raw, i * size, Math.min(size, 4), order);
            long w = size == 8 ? TiffNumber.readValue(null, raw, i * size + 4, 4, order) : 0;
            switch (type) {
                case 3: items[i] = new UShort((int) v); break;
                case 4: items[i] = new UInt(v); break;
                case 5: items[i] = new URat((int) v, (int) w); break;
                // readValue returns unsigned values, so these casts restore the sign: 0xFFFF
                // becomes an SShort of -1.
                case 8: items[i] = new SShort((short) v); break;
                case 9: items[i] = new SInt((int) v); break;
                case 10: items[i] = new SRat((int) v, (int) w); break;
                case 11: items[i] = new SingleF(Float.intBitsToFloat((int) v)); break;
                // Only type 12 reaches here, because read skips 13 and the cases above take the
                // rest; a DOUBLE needs all 8 bytes read as one value.
                default: items[i] = new DoubleF(Double.longBitsToDouble(TiffNumber.readValue(null, raw, i * size, 8, order)));
            }
        }
        // Copies into an array of the exact element type, because each array class takes varargs
        // of its own type.
        switch (type) {
            case 3: return new UShortArray(Arrays.copyOf(items, count, UShort[].class));
            case 4: return new UIntArray(Arrays.copyOf(items, count, UInt[].class));
            case 5: return new URatArray(Arrays.copyOf(items, count, URat[].class));
            case 8: return new SShortArray(Arrays.copyOf(items, count, SShort[].class));
            case 9: return new SIntArray(Arrays.copyOf(items, count, SInt[].class));
            case 10: return new SRatArray(Arrays.copyOf(items, count, SRat[].class));
            case 11: return new SingleFArray(Arrays.copyOf(items, count, SingleF[].class));
            default: return new DoubleFArray(Arrays.copyOf(items, count, DoubleF[].class));
        }
    }

    /** Writes a TIFF of the directories in getImages, in the byte order of the first. */
    public void save(ImageOutputStream out) throws IOException {
        // An empty list writes only a little-endian header whose link is 0.
        TiffByteOrder order = images.isEmpty() ? TiffByteOrder.PC : images.get(0).byteOrder;
        TiffWriter writer = new TiffWriter(out, order);
        // Offsets in the file are counted from here, so the TIFF can start partway into out.
        long start = out.getStreamPosition();
        out.write(order.equals(TiffByteOrder.MAC) ? new byte[] {'M', 'M', 0, 42} : new byte[] {'I', 'I', 42, 0});
        // Position of the link that must point at the next directory: first the header's slot,
        // then the trailing link of each directory written.
        long link = out.getStreamPosition();
        // Placeholder 0, which stays as the end of the chain when no directory follows.
        writer.write(new UInt(0));
        for (Directory image : images) {
            long ifd = writeDirectory(writer, image, start);
            long end = out.getStreamPosition();
            // Seek back to patch the previous link, then return to the end for the next
            // directory's data.
            out.seek(link);
            writer.write(new UInt(ifd - start));
            out.seek(end);
            // This is the zero link that writeDirectory wrote after the entries. It uses
            // image.fields.size(), which equals the size of the copy because writeDirectory only
            // replaces a key that already exists.
            link = ifd + 2 + 12 * image.fields.size();
        }
        out.flush();
    }

    /** Writes the image data, the long values and the directory; returns where the directory is. */
    private static long writeDirectory(TiffWriter writer, Directory image, long start) throws IOException {
        ImageOutputStream out = writer.getStream();
        // Works on a copy, so the caller's Directory keeps its original offsets.
        TreeMap<Integer, Field> fields = new TreeMap<Integer, Field>(image.fields);
        boolean tiled = fields.containsKey(TILE_OFFSETS);
        int offsetTag = tiled ? TILE_OFFSETS : STRIP_OFFSETS, countTag = tiled ? TILE_BYTE_COUNTS : STRIP_BYTE_COUNTS;
        // If either tag of the chosen pair is missing there is nothing to copy, and CodecException
        // is thrown.
        if (!fields.containsKey(offsetTag) || !fields.containsKey(countTag))
            throw new CodecException("The TIFF image has no strips or tiles.");
        UInt[] offsets = new UInt[fields.get(offsetTag).count];
        for (int i = 0; i < offsets.length; i++) {
            // Blocks are copied byte for byte, so the byte-count field stays valid and only the
            // offsets change.
            byte[] block = new byte[(int) image.getValue(countTag, i)];
            image.source.seek(image.getValue(offsetTag, i));
            image.source.readFully(block);
            align(out);
            offsets[i] = new UInt(out.getStreamPosition() - start);
            out.write(block);
        }
        // The new offsets are always LONGs, even when the source stored them as SHORTs.
        fields.put(offsetTag, new Field(4, offsets.length, new UIntArray(offsets)));
        TreeMap<Integer, Long> valueOffsets = new TreeMap<Integer, Long>();
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            // Values over 4 bytes are written before the directory, so their offsets are known by
            // the time the entries are written.
            if (e.getValue().count * TYPE_SIZES[e.getValue().type] > 4) {
                align(out);
                valueOffsets.put(e.getKey(), out.getStreamPosition() - start);
                writeValue(writer, e.getValue());
            }
        }
        align(out);
        // Absolute position returned to save, which subtracts start before writing it into the
        // link.
        long ifd = out.getStreamPosition();
        writer.write(new UShort(fields.size()));
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            Field field = e.getValue();
            writer.write(new UShort(e.getKey()));
            writer.write(new UShort(field.type));
            writer.write(new UInt(field.count));
            Long at = valueOffsets.get(e.getKey());
            if (at != null) {
                writer.write(new UInt(at));
            } else {
                writeValue(writer, field);
                // Pads an inline value to the 4-byte slot: a single SHORT gets 2 zero bytes and an
                // empty field gets 4.
                out.write(new byte[4 - field.count * TYPE_SIZES[field.type]]);
            }
        }
        // Next-directory link, which stays 0 unless save patches it.
        writer.write(new UInt(0));
        return ifd;
    }

    /**
     * Moves to an even stream position by writing one zero byte when needed.
     */
    private static void align(ImageOutputStream out) throws IOException {
        if ((out.getStreamPosition() & 1) != 0)
            out.write(0);
    }

    /**
     * Writes count values through the TiffWriter overload for the value's class; any class not
     * matched above is cast to DoubleFArray.
     */
    private static void writeValue(TiffWriter w, Field field) throws IOException {
        Object v = field.value;
        int n = field.count;
        if (v instanceof UByteArray) w.write((UByteArray) v, 0, n);
        else if (v instanceof SByteArray) w.write((SByteArray) v, 0, n);
        else if (v instanceof UShortArray) w.write((UShortArray) v, 0, n);
        else if (v instanceof SShortArray) w.write((SShortArray) v, 0, n);
        else if (v instanceof UIntArray) w.write((UIntArray) v, 0, n);
        else if (v instanceof SIntArray) w.write((SIntArray) v, 0, n);
        else if (v instanceof URatArray) w.write((URatArray) v, 0, n);
        else if (v instanceof SRatArray) w.write((SRatArray) v, 0, n);
        else if (v instanceof SingleFArray) w.write((SingleFArray) v, 0, n);
        else w.write((DoubleFArray) v, 0, n);
    }
}
