/*
 * Reads the fixed header of the post table from its start: version and italicAngle as raw 32-bit
 * values, four skipped bytes, then isFixedPitch as an unsigned 32-bit value.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The fixed header of the 'post' table.
 */
public class PostTable {
    public int version;
    public int italicAngle;
    public long isFixedPitch;

    public static PostTable fromStream(ImageInputStream stream) throws IOException {
        PostTable post = new PostTable();
        post.version = stream.readInt();
        post.italicAngle = stream.readInt();
        stream.skipBytes(4);
        post.isFixedPitch = stream.readUnsignedInt();
        return post;
    }
}
