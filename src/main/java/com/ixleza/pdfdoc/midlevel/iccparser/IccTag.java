/*
 * Parses a text tag at the current position. After the type signature and four skipped bytes,
 * 'desc' yields an ASCII fallback and optional UTF-16BE text, while 'mluc' yields the first
 * record's UTF-16BE text. IccTagTable.get seeks to the tag and calls read on a fresh instance.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeStreamReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.stream.ImageInputStream;

/**
 * A text tag of an ICC profile: a textDescriptionType ('desc') or multiLocalizedUnicodeType ('mluc').
 * The Unicode text is the preferred description, the ASCII text the fallback.
 */
public class IccTag {
    public String preferredDescription;
    public String fallbackDescription;

    /**
     * Reads the tag at the stream's position.
     * @return false if the type is not a text type or the stream ends first
     */
    public boolean read(ImageInputStream stream, int size) throws IOException {
        // The start is kept because the 'mluc' record offset is measured from the tag's start.
        long start = stream.getStreamPosition();
        int[] v = new int[1];
        if (!TrueTypeStreamReader.read(stream, v))
            return false;
        String type = IccProfileParser.stringFromTag(v[0]);
        stream.skipBytes(4);
        if (type.equals("desc")) {
            if (!TrueTypeStreamReader.read(stream, v))
                return false;
            fallbackDescription = text(stream, v[0], StandardCharsets.US_ASCII);
            stream.skipBytes(4);
            // The Unicode count is in characters, so it is doubled to get bytes, e.g. 5 characters
            // read 10 bytes; a missing or zero count leaves the preferred text null.
            if (TrueTypeStreamReader.read(stream, v) && v[0] > 0)
                preferredDescription = text(stream, v[0] * 2, StandardCharsets.UTF_16BE);
            return fallbackDescription != null;
        }
        if (type.equals("mluc")) {
            // A record count of zero means there is no text to read.
            if (!TrueTypeStreamReader.read(stream, v) || v[0] < 1)
                return false;
            // Skips 8 bytes to reach the first record's length and offset fields.
            stream.skipBytes(8);
            int[] length = new int[1];
            if (!TrueTypeStreamReader.read(stream, length) || !TrueTypeStreamReader.read(stream, v))
                return false;
            stream.seek(start + v[0]);
            preferredDescription = text(stream, length[0], StandardCharsets.UTF_16BE);
            return preferredDescription != null;
        }
        return false;
    }

    /**
     * Text stops at the first NUL, e.g. "sRGB\0\0" gives "sRGB"; a negative length or a stream
     * that ends early gives null.
     */
    private static String text(ImageInputStream stream, int length, java.nio.charset.Charset charset) throws IOException {
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        try {
            stream.readFully(bytes);
        } catch (java.io.EOFException e) {
            return null;
        }
        String s = new String(bytes, charset);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }
}
