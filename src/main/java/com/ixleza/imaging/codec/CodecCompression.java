package com.ixleza.imaging.codec;

/** Base of the compression settings that an encoder is given. */
public abstract class CodecCompression {
}
