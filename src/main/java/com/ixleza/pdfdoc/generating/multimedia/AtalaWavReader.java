/*
 * Reads the header of a RIFF/WAVE sound stream and exposes its format fields and data payload. The
 * constructor calls parseHeader, which checks the RIFF tag, the declared size against the stream
 * length and the WAVE tag, records where chunks begin, then finds the 'fmt ' chunk and reads its
 * fields little-endian. seekChunk scans chunks from that recorded start, and getDataStream uses it
 * to locate the 'data' chunk and return a range stream over its payload. The initialized flag is
 * reset on any parse failure, so a later getDataStream call parses again.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.midlevel.RangeImageInputStream;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * WavReader implementation. 
 */
public class AtalaWavReader implements WavReader {
	private ImageInputStream stream;
	private boolean initialized;
	/**
	 * Position just after the WAVE tag, 12 bytes past where reading began; every chunk search
	 * restarts here.
	 */
	long dataStart;

	/**
	 * Tags are four ASCII bytes read as a little-endian int: bytes 0x52 0x49 0x46 0x46 assemble to
	 * 0x46464952.
	 */
	private final int riffTag = 0x46464952; // 'RIFF'
	private final int waveTag = 0x45564157; // 'WAVE'
	private final int fmtTag = 0x20746D66; // 'fmt '
	private final int dataTag = 0x61746164; // 'data'

	private WavCompression compression = WavCompression.UNKNOWN;
	private int channels;
	private int samplingRate;
	private int bytesPerSecond;
	private int blockAlignment;
	private short bitsPerSample;
	byte[] extraFormatBytes;

	/**
	 * Constructs a WavReader from a stream.
	 * 
	 * @param stream
	 *            a source stream; must support seeking
	 * @throws IllegalArgumentException
	 *             if null is passed
	 */
	public AtalaWavReader(ImageInputStream stream) {
		if (stream == null)
			throw new IllegalArgumentException();
		this.stream = stream;
		parseHeader();
	}

	/**
	 * Returns at once after a successful parse; after a failed one it runs the whole sequence
	 * again.
	 */
	private void parseHeader() {
		if (initialized)
			return; // already parsed header OK

		try {
			initialized = true; // we check for errors and turn it off then
			// do sanity checks
			int riff = readInt();
			if (riff != riffTag)
				throw new IOException(
						AtalaWavReader.strings[5]);
			int size = readInt();
			// The RIFF size counts everything after the 8-byte tag and size fields, so a
			// 1,000-byte stream must declare 992. ImageInputStream.length() gives -1 when the
			// length is unknown, and this check then fails.
			if (size != stream.length() - 8)
				throw new IOException(
						AtalaWavReader.strings[6]
								+ (stream.length() - 8) + AtalaWavReader.strings[2] + size);
			int wave = readInt();
			if (wave != waveTag)
				throw new IOException(
						AtalaWavReader.strings[4]);
			dataStart = stream.getStreamPosition();

			if (!seekChunk(fmtTag))
				throw new IOException(
						AtalaWavReader.strings[3]);
			int fmtChunkSize = readInt();
			// The basic format block is 16 bytes: two shorts, two ints, then two more shorts.
			if (fmtChunkSize < 16)
				throw new IOException(
						AtalaWavReader.strings[1]);
			setCompression(compressionFromCode(readShort()));
			setChannels(readShort());
			setSamplingRate(readInt());
			setBytesPerSecond(readInt());
			setBlockAlignment(readShort());
			setBitsPerSample(readShort());
			short extraSize = readShort();
			// extra format bytes following the 16-byte basic format
			if (extraSize > 0 && extraSize == fmtChunkSize - 16) {
				// Extra bytes are kept only when they exactly fill the rest of the chunk; a fmt
				// chunk of 22 bytes needs extraSize 6.
				setExtraFormatBytes(new byte[extraSize]);
				stream.read(getExtraFormatBytes(), 0, extraSize);
			}
		} catch (IOException ioe) {
			// Fields already read keep their values; the rest stay at their defaults.
			initialized = false;
		}
	}

	@Override
	public ImageInputStream getDataStream() {
		// Payload starts right after the data chunk's size field; any IOException gives null
		// instead of a stream.
		try {
		parseHeader();		
		seekChunk(dataTag);
		int size = readInt();
		return new RangeImageInputStream(stream, stream.getStreamPosition(), size);
		} catch (IOException ioe) {
			return null;
		}
	}

	private WavCompression compressionFromCode(short code) {
		switch (code) {
		case 1:
			return WavCompression.PCM;
		case 2:
			return WavCompression.ADPCM;
		case 6:
			return WavCompression.ALAW;
		case 7:
			return WavCompression.MULAW;
		// Code 0xFFFF arrives as -1 because readShort returns a signed short.
		case -1:
			return WavCompression.EXPERIMENTAL;
		case 0x0011:
			return WavCompression.IMAADPCM;
		case 0x0031:
			return WavCompression.GSM610;
		case 0x0014:
			return WavCompression.ITUG723;
		case 0x0040:
			return WavCompression.ITUG721;
		case 0x0050:
			return WavCompression.MPEG;
		default:
			return WavCompression.UNKNOWN;
		}
	}

	/**
	 * Each non-matching chunk is skipped by reading its tag and size and jumping past its payload;
	 * a chunk at 36 with size 26 leaves the next read at 70. Running out of data makes readInt
	 * throw, which yields false.
	 */
	private boolean seekChunk(int chunkTag) {
		try {
			stream.seek(dataStart);
			while (readInt() != chunkTag) {
				// not the one, skip it
				// chunk sizes are unsigned 32-bit values
				long size = readInt() & 0xFFFFFFFFL;
				// Masking turns a size read as -16 into 4294967280, so the jump never goes
				// backwards.
				stream.seek(stream.getStreamPosition() + size);
			}
			return true; // found it
		} catch (IOException ioe) {
			return false;
		}
	}

	/**
	 * Bytes are combined from last to first, so 01 02 03 04 yields 0x04030201; a short read throws
	 * rather than returning a partial value.
	 */
	private int readInt() throws IOException {
		byte[] b = new byte[4];
		if (stream.read(b, 0, b.length) != b.length)
			throw new IOException(AtalaWavReader.strings[0]);
		int n = 0;
		for (int i = b.length - 1; i >= 0; i--) {
			// Intel byte order
			n <<= 8;
			n = n | (b[i] & 0x000000ff);
		}
		return n;

	}

	/**
	 * Same little-endian assembly over two bytes: FF FF gives 0xFFFF, which the cast turns into
	 * -1.
	 */
	private short readShort() throws IOException {
		byte[] b = new byte[2];
		if (stream.read(b, 0, b.length) != b.length)
			throw new IOException(AtalaWavReader.strings[7]);
		int n = 0;
		for (int i = b.length - 1; i >= 0; i--) {
			// Intel byte order
			n <<= 8;
			n = n | (b[i] & 0x000000ff);
		}
		return (short) n;
	}

	@Override
	public WavCompression getCompression() {
		return compression;
	}

	private void setCompression(WavCompression value) {
		compression = value;
	}

	@Override
	public int getChannels() {
		return channels;
	}

	private void setChannels(int value) {
		channels = value;
	}

	@Override
	public int getSamplingRate() {
		return samplingRate;
	}

	private void setSamplingRate(int value) {
		samplingRate = value;
	}

	@Override
	public int getBytesPerSecond() {
		return bytesPerSecond;
	}

	private void setBytesPerSecond(int value) {
		bytesPerSecond = value;
	}

	@Override
	public int getBlockAlignment() {
		return blockAlignment;
	}

	private void setBlockAlignment(int value) {
		blockAlignment = value;
	}

	@Override
	public short getBitsPerSample() {
		return bitsPerSample;
	}

	private void setBitsPerSample(short value) {
		bitsPerSample = value;
	}

	@Override
	public byte[] getExtraFormatBytes() {
		return extraFormatBytes;
	}

	private void setExtraFormatBytes(byte[] value) {
		extraFormatBytes = value;
	}

	/**
	 * Exception messages for the parse checks and short reads, read by index.
	 */
	private static final String[] strings;

	static {
		String[] strs = { "", "", "", "", "", "", "", "" };
		for (int i = 0; i < strs.length; i++) {
			char[] chars = strs[i].toCharArray();
			int n = 0;
			// XOR with a key cycling every five characters
			if (chars.length > 0)
			do {
				int key;
				switch (n % 5) {
					case 0:
						key = 2;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 29;
						break;
					case 3:
						key = 30;
						break;
					default:
						key = 45;
						break;
				}
				chars[n] = (char) (chars[n] ^ key);
				n++;
			} while (n < chars.length);
			strs[i] = new String(chars).intern();
		}
		strings = strs;
	}

}
