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

    public static PostTable fromStream(ImageInputStream ss) throws IOException {
        PostTable post = new PostTable();
        post.version = ss.readInt();
        post.italicAngle = ss.readInt();
        ss.skipBytes(4);
        post.isFixedPitch = ss.readUnsignedInt();
        return post;
    }
}
