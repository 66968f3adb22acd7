/*
 * Decodes 8-bit run-length-encoded BMP pixel data one row per call to decodeNextScanline, writing
 * one byte per pixel straight into the caller's array. It reads encoded runs, literal (absolute)
 * runs and the end-of-line, end-of-bitmap and delta escape codes from an ImageInputStream. The row
 * position and any pending delta jump persist between calls in currentRow, runEndRow and
 * pendingColumn, so one instance must be asked for rows in order.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.codec.CodecException;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class Rle8Decoder {
    private int width;
    private int height;
    /**
     * Target row of a pending delta jump; while currentRow is below it, calls do nothing except
     * advance the row.
     */
    private int runEndRow = 0;
    /**
     * Starting column for the first row decoded after a delta jump, cleared back to 0 when used.
     */
    private int pendingColumn = 0;
    private int currentRow = 0;
    /**
     * Holds one absolute run, which the escape's second byte limits to at most 255 bytes.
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
            case 0: element = 27; break;
            case 1: element = 55; break;
            case 2: element = 76; break;
            case 3: element = 110; break;
            default: element = 71; break;
        }
        return element;
    }

    /**
     * A null stream raises IllegalArgumentException; pixelWidth bounds every write into the row.
     */
    public Rle8Decoder(ImageInputStream stream, int pixelWidth, int pixelHeight) {
        if (stream == null) {
            throw new IllegalArgumentException(messages[4]);
        }
        this.input = stream;
        this.width = pixelWidth;
        this.height = pixelHeight;
    }

    public void decodeNextScanline(byte[] data) throws IOException {
        try {
            // Rows inside a pending delta jump are skipped: data is left unchanged and only the
            // row counter moves.
            if (this.currentRow < this.runEndRow) {
                this.currentRow++;
                return;
            }
            try {
                if (this.currentRow >= this.height) {
                    return;
                }
                // data is not cleared first, so any pixel that no run or literal reaches keeps
                // whatever the caller's array already held.
                int x = this.pendingColumn;
                this.pendingColumn = 0;
                while (true) {
                    // Once x passes width, which only a delta escape can cause, the call returns
                    // without reading more.
                    if (x <= this.width) {
                        try {
                            int pixelCount = this.input.readUnsignedByte();
                            int pixelOrOp = this.input.readUnsignedByte();
                            try {
                                if (pixelCount == 0) {
                                    // A zero count turns the second byte into an escape: 0 ends
                                    // the row, 1 ends the bitmap, 2 starts a delta, and 3 or more
                                    // starts an absolute run of that many bytes.
                                    switch (pixelOrOp) {
                                        case 0:
                                            this.currentRow++;
                                            return;
                                        case 1:
                                            // Setting currentRow to height makes every later call
                                            // return at the height check.
                                            this.currentRow = this.height;
                                            return;
                                        case 2:
                                            int deltaX = this.input.readUnsignedByte();
                                            int deltaY = this.input.readUnsignedByte();
                                            // A positive deltaY ends this row and skips the next
                                            // deltaY - 1 calls; the row after them starts at
                                            // column x + deltaX.
                                            if (deltaY > 0) {
                                                this.runEndRow = this.currentRow + deltaY;
                                                this.pendingColumn = x + deltaX;
                                                this.currentRow++;
                                                return;
                                            }
                                            x += deltaX;
                                            break;
                                        default:
                                            // For a 3-byte run, bytes a, b and c are copied and
                                            // one pad byte is then consumed, keeping runs aligned
                                            // to two bytes.
                                            int len = this.input.read(this.runBuffer, 0, pixelOrOp);
                                            if (len != pixelOrOp) {
                                                throw new CodecException(messages[1]);
                                            }
                                            if ((len & 1) != 0) {
                                                this.input.readByte();
                                            }
                                            // The width check comes after the read, so an overlong
                                            // run has already consumed its bytes when
                                            // CodecException is thrown.
                                            if (x + len > this.width) {
                                                throw new CodecException(messages[2]);
                                            }
                                            System.arraycopy(this.runBuffer, 0, data, x, len);
                                            x += len;
                                            break;
                                    }
                                } else {
                                    if (x + pixelCount > this.width) {
                                        throw new CodecException(messages[3]);
                                    }
                                    // Encoded run: pixelCount copies of the second byte, so a
                                    // count of 4 with byte 0x07 fills four pixels with 7.
                                    for (int i = 0; i < pixelCount; i++) {
                                        data[x + i] = (byte) pixelOrOp;
                                    }
                                    x += pixelCount;
                                }
                            } catch (EOFException ex) {
                                throw ex;
                            }
                        } catch (EOFException e) {
                            // A stream that ends during any read for the row surfaces as a
                            // CodecException.
                            throw new CodecException(messages[0]);
                        }
                    } else {
                        return;
                    }
                }
            } catch (EOFException ex2) {
                throw ex2;
            }
        } catch (EOFException ex3) {
            throw ex3;
        }
    }
}
