/*
 * Serializes TIFF field values to an ImageOutputStream in either byte order, and can read the byte
 * order of an existing stream from its first byte. Each typed write has one overload that takes a
 * TiffByteOrder and one that uses the instance byteOrder, which is PC unless a constructor or
 * setByteOrder changes it. Rationals become two 4-byte writes, floats and doubles go out as raw
 * bit patterns, and array overloads loop over the single-value writes.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.metadata.Rational;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

class TiffWriter {
    private static final String message = "";
    private ImageOutputStream stream;
    private TiffByteOrder byteOrder;
    /**
     * Scratch space reused by every 4- and 8-byte write; its contents matter only within one call,
     * so calls on one instance must not overlap.
     */
    private byte[] buffer = new byte[8];

    /**
     * Reads byte 0 and then puts the stream back where it was: a nonzero position is saved and
     * restored, and a stream at 0 returns to 0. A first byte of 73 gives PC, 77 gives MAC, and any
     * other value raises CodecException with the byte appended to the message.
     */
    public static TiffByteOrder getByteOrder(ImageInputStream imageStream) throws IOException {
        if (imageStream == null)
            throw new IllegalArgumentException();
        long startPosition = 0L;
        if (imageStream.getStreamPosition() != 0L) {
            startPosition = imageStream.getStreamPosition();
            imageStream.seek(0L);
        }
        byte zeroByte = imageStream.readByte();
        // The position is restored before the byte is checked, so it is back in place even when
        // the byte is rejected.
        imageStream.seek(startPosition);
        if (zeroByte == 73) return TiffByteOrder.PC;
        if (zeroByte == 77) return TiffByteOrder.MAC;
        throw new CodecException(message + zeroByte);
    }

    /**
     * The two-argument constructor chains here and then replaces the PC default.
     */
    public TiffWriter(ImageOutputStream imageStream) {
        byteOrder = TiffByteOrder.PC;
        if (imageStream == null)
            throw new IllegalArgumentException();
        stream = imageStream;
    }

    public TiffWriter(ImageOutputStream imageStream, TiffByteOrder defaultOrder) {
        this(imageStream);
        byteOrder = defaultOrder;
    }

    public final void write(SByte value) throws IOException {
        stream.write(value.byteValue());
    }

    public final void write(UByte value) throws IOException {
        stream.write(value.byteValue());
    }

    /**
     * MAC writes the high byte first and PC the low byte first, so 0x1234 becomes 12 34 or 34 12.
     * Only the low 16 bits of intValue are written.
     */
    public final void write(SShort value, TiffByteOrder order) throws IOException {
        int integerValue = value.intValue();
        try {
            if (order.equals(TiffByteOrder.MAC)) {
                stream.writeByte((byte) (integerValue >> 8));
                stream.writeByte((byte) integerValue);
                return;
            }
        } catch (IOException e) {
            throw e;
        }
        stream.writeByte((byte) integerValue);
        stream.writeByte((byte) (integerValue >> 8));
    }

    public final void write(SShort value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * Same layout as the SShort overload; 65535 (0xFFFF) becomes FF FF in either order.
     */
    public final void write(UShort value, TiffByteOrder order) throws IOException {
        int integerValue = value.intValue();
        try {
            if (order.equals(TiffByteOrder.MAC)) {
                stream.writeByte((byte) (integerValue >> 8));
                stream.writeByte((byte) integerValue);
                return;
            }
        } catch (IOException e) {
            throw e;
        }
        stream.writeByte((byte) integerValue);
        stream.writeByte((byte) (integerValue >> 8));
    }

    public final void write(UShort value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * Fills buffer[0..3] most-significant-first for MAC and least-significant-first for PC, then
     * writes them in one call: 0x01020304 becomes 01 02 03 04 or 04 03 02 01.
     */
    public final void write(SInt value, TiffByteOrder order) throws IOException {
        int integerValue = value.intValue();
        try {
            if (order.equals(TiffByteOrder.MAC)) {
                buffer[0] = (byte) (integerValue >> 24);
                buffer[1] = (byte) (integerValue >> 16);
                buffer[2] = (byte) (integerValue >> 8);
                buffer[3] = (byte) integerValue;
                stream.write(buffer, 0, 4);
                return;
            }
        } catch (IOException e) {
            throw e;
        }
        buffer[3] = (byte) (integerValue >> 24);
        buffer[2] = (byte) (integerValue >> 16);
        buffer[1] = (byte) (integerValue >> 8);
        buffer[0] = (byte) integerValue;
        stream.write(buffer, 0, 4);
    }

    public final void write(SInt value) throws IOException {
        write(value, byteOrder);
    }

    public final void write(UInt value, TiffByteOrder order) throws IOException {
        int integerValue = value.intValue();
        try {
            if (order.equals(TiffByteOrder.MAC)) {
                buffer[0] = (byte) (integerValue >> 24);
                buffer[1] = (byte) (integerValue >> 16);
                buffer[2] = (byte) (integerValue >> 8);
                buffer[3] = (byte) integerValue;
                stream.write(buffer, 0, 4);
                return;
            }
        } catch (IOException e) {
            throw e;
        }
        buffer[3] = (byte) (integerValue >> 24);
        buffer[2] = (byte) (integerValue >> 16);
        buffer[1] = (byte) (integerValue >> 8);
        buffer[0] = (byte) integerValue;
        stream.write(buffer, 0, 4);
    }

    public final void write(UInt value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * Writes the numerator and then the denominator, each as a 4-byte SInt in the given order, so
     * each rational takes eight bytes.
     */
    private final void writeRational(Rational value, TiffByteOrder order) throws IOException {
        write(new SInt(value.getNumerator()), order);
        write(new SInt(value.getDenominator()), order);
    }

    public final void write(SRat value, TiffByteOrder order) throws IOException {
        writeRational(value.toRational(), order);
    }

    public final void write(SRat value) throws IOException {
        writeRational(value.toRational(), byteOrder);
    }

    public final void write(URat value, TiffByteOrder order) throws IOException {
        writeRational(value.toRational(), order);
    }

    public final void write(URat value) throws IOException {
        writeRational(value.toRational(), byteOrder);
    }

    /**
     * Writes the float's raw bit pattern as a 4-byte integer, so 1.0f becomes 3F 80 00 00 in MAC
     * order; floatToRawIntBits leaves NaN bits unchanged.
     */
    public final void write(SingleF value, TiffByteOrder order) throws IOException {
        write(new SInt(Float.floatToRawIntBits(value.floatValue())), order);
    }

    public final void write(SingleF value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * Eight-byte form of the SInt write: MAC puts bits 63-56 in buffer[0] and PC puts them in
     * buffer[7].
     */
    public final void write(long value, TiffByteOrder order) throws IOException {
        try {
            if (order.equals(TiffByteOrder.MAC)) {
                buffer[0] = (byte) (value >> 56);
                buffer[1] = (byte) (value >> 48);
                buffer[2] = (byte) (value >> 40);
                buffer[3] = (byte) (value >> 32);
                buffer[4] = (byte) (value >> 24);
                buffer[5] = (byte) (value >> 16);
                buffer[6] = (byte) (value >> 8);
                buffer[7] = (byte) value;
                stream.write(buffer, 0, 8);
                return;
            }
        } catch (IOException e) {
            throw e;
        }
        buffer[7] = (byte) (value >> 56);
        buffer[6] = (byte) (value >> 48);
        buffer[5] = (byte) (value >> 40);
        buffer[4] = (byte) (value >> 32);
        buffer[3] = (byte) (value >> 24);
        buffer[2] = (byte) (value >> 16);
        buffer[1] = (byte) (value >> 8);
        buffer[0] = (byte) value;
        stream.write(buffer, 0, 8);
    }

    public final void write(long value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * 1.0 is written as 0x3FF0000000000000, which is 3F F0 followed by six zero bytes in MAC
     * order.
     */
    public final void write(DoubleF value, TiffByteOrder order) throws IOException {
        write(Double.doubleToRawLongBits(value.doubleValue()), order);
    }

    public final void write(DoubleF value) throws IOException {
        write(value, byteOrder);
    }

    /**
     * Writes count elements starting at index offset, always in the instance byteOrder, because
     * array overloads take no order argument. A count of zero or less writes nothing.
     */
    public final void write(SShortArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(UShortArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(SIntArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(UIntArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Passes offset and count straight to the stream with the array's bytes; byte order does not
     * apply to single bytes.
     */
    public final void write(UByteArray value, int offset, int count) throws IOException {
        stream.write(value.getBytes(), offset, count);
    }

    public final void write(SByteArray value, int offset, int count) throws IOException {
        stream.write(value.getBytes(), offset, count);
    }

    /**
     * Each element takes eight bytes, so count elements write 8 * count bytes.
     */
    public final void write(SRatArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(URatArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(SingleFArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final void write(DoubleFArray value, int offset, int count) throws IOException {
        try {
            for (int i = 0; i < count; i++)
                write(value.getAt(offset + i), byteOrder);
        } catch (IOException e) {
            throw e;
        }
    }

    public final ImageOutputStream getStream() {
        return stream;
    }

    /**
     * Later writes go to the new stream; byteOrder is kept.
     */
    public final void setStream(ImageOutputStream imageStream) {
        if (imageStream == null)
            throw new IllegalArgumentException();
        stream = imageStream;
    }

    public final TiffByteOrder getByteOrder() {
        return byteOrder;
    }

    /**
     * Affects only the overloads without an order argument, including every array overload.
     */
    public final void setByteOrder(TiffByteOrder value) {
        byteOrder = value;
    }
}
