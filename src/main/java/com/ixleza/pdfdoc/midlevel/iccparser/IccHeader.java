/*
 * Reads the ICC profile header as 32 consecutive 4-byte words through TrueTypeStreamReader, then
 * picks fields by word index. Four-byte signatures are turned into strings with
 * IccProfileParser.stringFromTag, and the other fields keep their raw int values. Words that are
 * not mapped to a field are still read, so the stream ends past the whole 128 bytes.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeStreamReader;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 128-byte header of an ICC profile; signatures are kept as 4-character strings.
 */
public class IccHeader {
    public int size;
    public String CmmId;
    public int version;
    public String deviceClass;
    public String colorSpace;
    public String pcs;
    public String magic;
    public String platform;
    public int flags;
    public String manufacturer;
    public int model;
    public int renderingIntent;
    public String creator;

    /**
     * @return the header read from the stream's position, or null if the stream ends first
     */
    public static IccHeader fromStream(ImageInputStream stream) throws IOException {
        // Thirty-two words of 4 bytes cover the 128-byte header; index n is the word at byte
        // offset 4n, so v[4] at offset 16 is the colour space.
        int[] v = new int[32];
        int[] value = new int[1];
        for (int i = 0; i < v.length; i++) {
            // If the stream runs short, null is returned and the stream is left part-way through
            // the header.
            if (!TrueTypeStreamReader.read(stream, value))
                return null;
            v[i] = value[0];
        }
        IccHeader h = new IccHeader();
        h.size = v[0];
        h.CmmId = IccProfileParser.stringFromTag(v[1]);
        h.version = v[2];
        h.deviceClass = IccProfileParser.stringFromTag(v[3]);
        h.colorSpace = IccProfileParser.stringFromTag(v[4]);
        h.pcs = IccProfileParser.stringFromTag(v[5]);
        h.magic = IccProfileParser.stringFromTag(v[9]);
        h.platform = IccProfileParser.stringFromTag(v[10]);
        h.flags = v[11];
        h.manufacturer = IccProfileParser.stringFromTag(v[12]);
        h.model = v[13];
        h.renderingIntent = v[16];
        h.creator = IccProfileParser.stringFromTag(v[20]);
        return h;
    }
}
