/*
 * Exposes a parsed WAV file's format fields, plus a stream over its sample data.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import javax.imageio.stream.ImageInputStream;

/** Reads the format and the sample data of a WAV file. */
public interface WavReader {
	ImageInputStream getDataStream();

	WavCompression getCompression();

	int getChannels();

	int getSamplingRate();

	int getBytesPerSecond();

	int getBlockAlignment();

	short getBitsPerSample();

	byte[] getExtraFormatBytes();
}
