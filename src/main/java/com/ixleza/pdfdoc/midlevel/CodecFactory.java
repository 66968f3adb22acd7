package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

/** Gives the encoder of each filter a stream is written with. */
public interface CodecFactory {
    /** the data encoded with {@code filter} */
    byte[] encode(FilterName filter, byte[] data) throws IOException;
}
