/*
 * Decodes 4-bit run-length-encoded BMP pixel data one row per call to decodeNextScanline, reading
 * runs and escape codes from an ImageInputStream. Each row is first expanded into a scratch array
 * that holds one pixel value per byte, then packed two pixels per byte into the caller's array.
 * The row position and any pending delta jump are kept between calls in currentRow, runEndRow and
 * pendingColumn, so one instance must be called in row order. After end-of-bitmap, or once height
 * rows have been consumed, later calls return without touching the output.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.codec.CodecException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

public class Rle4Decoder {
    private int rowBytes;
    private int height;
    /**
     * Row index that a delta escape jumps to; calls made while currentRow is below it only advance
     * the row.
     */
    private int runEndRow = 0;
    /**
     * Column where the row after a delta jump starts decoding; it is reset to 0 once used.
     */
    private int pendingColumn = 0;
    private int currentRow = 0;
    /**
     * Scratch row of rowBytes * 2 entries, each holding one 4-bit value, cleared at the start of
     * every decoded row.
     */
    private byte[] pixels;
    /**
     * Holds the literal bytes of one absolute run; the count byte limits such a run to at most 128
     * bytes.
     */
    private byte[] runBuffer = new byte[256];
    private ImageInputStream input;

    private static final String[] messages;

    static {
        // XOR-decodes the stored message texts
        String[] strArr = new String[5];
        char[] chars = "".toCharArray();
        for (int q = 0; q < chars.length; q++) {
            chars[q] ^= (char) GetKey(q);
        }
        strArr[0] = (new String(chars)).intern();
        char[] chars2 = "".toCharArray();
        for (int q = 0; q < chars2.length; q++) {
            chars2[q] ^= (char) GetKey(q);
        }
        strArr[1] = (new String(chars2)).intern();
        char[] chars3 = "".toCharArray();
        for (int q = 0; q < chars3.length; q++) {
            chars3[q] ^= (char) GetKey(q);
        }
        strArr[2] = (new String(chars3)).intern();
        char[] chars4 = "".toCharArray();
        for (int q = 0; q < chars4.length; q++) {
            chars4[q] ^= (char) GetKey(q);
        }
        strArr[3] = (new String(chars4)).intern();
        char[] chars5 = "".toCharArray();
        for (int q = 0; q < chars5.length; q++) {
            chars5[q] ^= (char) GetKey(q);
        }
        strArr[4] = (new String(chars5)).intern();
        messages = strArr;
    }

    private static int GetKey(int q) {
        int element;
        switch (q % 5) {
            case 0: element = 125; break;
            case 1: element = 47; break;
            case 2: element = 10; break;
            case 3: element = 73; break;
            default: element = 111; break;
        }
        return element;
    }

    /**
     * Throws IllegalArgumentException for a null stream; rowBytes is the packed row length, which
     * gives rowBytes * 2 pixels per row.
     */
    public Rle4Decoder(ImageInputStream stream, int rowBytes, int pixelHeight) {
        if (stream == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        this.input = stream;
        this.rowBytes = rowBytes;
        this.height = pixelHeight;
        this.pixels = new byte[rowBytes * 2];
    }

    public void decodeNextScanline(byte[] data) throws IOException {
        try {
            // A row skipped by a delta escape is not decoded: the call only advances currentRow
            // and leaves data untouched.
            if (this.currentRow < this.runEndRow) {
                this.currentRow++;
                return;
            }
            try {
                if (this.currentRow >= this.height) {
                    return;
                }
                int x = this.pendingColumn;
                this.pendingColumn = 0;
                // Clearing makes any pixel that no run sets decode as 0, including the low half of
                // the last byte when a row ends on an odd pixel count.
                Arrays.fill(this.pixels, (byte) 0);
                while (true) {
                    if (x <= this.rowBytes * 2) {
                        try {
                            // Each step reads a count byte and a second byte; a nonzero count
                            // means an encoded run, and a zero count makes the second byte an
                            // escape code.
                            int pixelCount = this.input.readUnsignedByte();
                            int pixelOrOp = this.input.readUnsignedByte();
                            try {
                                if (pixelCount != 0) {
                                    // These bounds checks keep x at or below rowBytes * 2, so a
                                    // row ends only through an escape code or an exception.
                                    if (x + pixelCount > this.rowBytes * 2) {
                                        throw new CodecException(messages[3]);
                                    }
                                    for (int i = 0; i < pixelCount; i++) {
                                        // An encoded run alternates the high and low nibble of the
                                        // byte: a count of 5 with byte 0x3A yields pixels 3, A, 3,
                                        // A, 3.
                                        if ((i & 1) == 0) {
                                            this.pixels[x + i] = (byte) ((pixelOrOp >> 4) & 15);
                                        } else {
                                            this.pixels[x + i] = (byte) (pixelOrOp & 15);
                                        }
                                    }
                                    x += pixelCount;
                                } else if (pixelOrOp == 1) {
                                    // End of bitmap: setting currentRow to height makes every
                                    // later call return at once.
                                    this.currentRow = this.height;
                                    break;
                                } else if (pixelOrOp == 0) {
                                    this.currentRow++;
                                    break;
                                } else if (pixelOrOp == 2) {
                                    // Delta escape: when deltaY > 0 the current row is finished,
                                    // the next deltaY - 1 calls are skipped, and decoding resumes
                                    // at column x + deltaX. For example, deltaY 2 at row 5 packs
                                    // row 5, skips row 6 and starts row 7 at the shifted column.
                                    int deltaX = this.input.readUnsignedByte();
                                    int deltaY = this.input.readUnsignedByte();
                                    if (deltaY > 0) {
                                        if (x + deltaX > this.rowBytes * 2) {
                                            throw new CodecException(messages[3]);
                                        }
                                        this.runEndRow = this.currentRow + deltaY;
                                        this.pendingColumn = x + deltaX;
                                        this.currentRow++;
                                        break;
                                    }
                                    // A deltaY of zero only moves the column within the current
                                    // row.
                                    if (x + deltaX > this.rowBytes * 2) {
                                        throw new CodecException(messages[3]);
                                    }
                                    x += deltaX;
                                } else {
                                    // Absolute mode: pixelOrOp counts literal pixels stored two
                                    // per byte, so 5 pixels take (5 >> 1) + 1 = 3 bytes.
                                    int byteCount = (pixelOrOp >> 1) + (pixelOrOp & 1);
                                    int len = this.input.read(this.runBuffer, 0, byteCount);
                                    if (len != byteCount) {
                                        throw new CodecException(messages[4]);
                                    }
                                    // Literal data is padded to an even byte count, so a 3-byte
                                    // run is followed by one pad byte that is read and discarded.
                                    if ((len & 1) != 0) {
                                        this.input.readByte();
                                    }
                                    if (x + pixelOrOp > this.rowBytes * 2) {
                                        throw new CodecException(messages[1]);
                                    }
                                    for (int i2 = 0; i2 < pixelOrOp; i2++) {
                                        if ((i2 & 1) == 0) {
                                            this.pixels[x + i2] = (byte) ((this.runBuffer[i2 >> 1] >> 4) & 15);
                                        } else {
                                            this.pixels[x + i2] = (byte) (this.runBuffer[i2 >> 1] & 15);
                                        }
                                    }
                                    x += pixelOrOp;
                                }
                            } catch (EOFException ex) {
                                throw ex;
                            }
                        } catch (EOFException e) {
                            // A stream that ends inside any read for this row is reported as a
                            // CodecException rather than an EOFException.
                            throw new CodecException(messages[2]);
                        }
                    } else {
                        break;
                    }
                }
                // Only the decoded pixel count is packed, so with x = 5 only bytes 0 to 2 of data
                // are written and later bytes keep their previous contents.
                packPixels(data, x);
            } catch (EOFException ex2) {
                throw ex2;
            }
        } catch (EOFException ex3) {
            throw ex3;
        }
    }

    // Packs two 4-bit pixels into each output byte
    private void packPixels(byte[] data, int pixelCount) {
        int column = 0;
        try {
            while (true) {
                try {
                    if (column >= pixelCount) {
                        return;
                    }
                    // Each output byte takes pixel column as its high nibble and column + 1 as its
                    // low nibble; entries range from 0 to 15, so the OR cannot mix them.
                    data[column >> 1] = (byte) ((this.pixels[column] << 4) | this.pixels[column + 1]);
                    column += 2;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }
}
