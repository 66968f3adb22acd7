/*
 * Holds one signed 64-bit TIFF value, which can be set from any Java primitive and read back as
 * any primitive by narrowing or widening casts. Floating-point input is accepted only when it has
 * no fractional part. llCopyBytes writes the eight bytes into a shared array in big-endian order
 * for TiffByteOrder.MAC and little-endian order otherwise, and fromBytes fills an instance from
 * raw bytes through TiffNumber.readValue.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.internals.MathUtils;

/**
 * A signed 8 byte integer.
 *
 */
public class SLong
  extends TiffNumber 
  implements Comparable<SLong>
{
  /**
   * The one stored value; each setter overwrites it and each getter derives its result from it.
   */
  private long value;
  
  /**
   * The minimum value.
   * Equal to <tt>-2<sup>63</sup></tt>.
   */
  public static final long MIN_VALUE = Long.MIN_VALUE;

  /**
   * The maximum value.
   * Equal to <tt>(2<sup>63</sup>) - 1</tt>.
   */
  public static final long MAX_VALUE = Long.MAX_VALUE;

  public SLong() {
    setValue(0);
  }
  
  public SLong(byte value) {
    setValue(value);
  }
  
  public SLong(char value) {
    setValue(value);
  }
  
  public SLong(short value) {
    setValue(value);
  }
  
  public SLong(int value) {
    setValue(value);
  }

  public SLong(long value) {
    setValue(value);
  }
  
  public SLong(float value) {
    setValue(value);
  }

  public SLong(double value) {
    setValue(value);
  }

  /**
   * Returns only -1, 0 or 1 by numeric order; a null argument throws NullPointerException when
   * longValue is called on it.
   */
  public int compareTo(SLong value) {
    long other = value.longValue();
    if (this.value == other) return 0;
    return (this.value < other) ? -1 : 1;
  }
  
  public void setValue(byte b) {
    this.value = b;
  }

  public void setValue(char c) {
    this.value = c;
  }
  
  public void setValue(short s) {
    this.value = s;
  }
  
  public void setValue(int i) {
    this.value = i;
  }
  
  public void setValue(long l) {
    this.value = l;
  }
  
  public void setValue(float f) {
    // Throws when f differs from MathUtils.trunc(f), and NaN always throws because NaN is unequal
    // to everything; the cast below clamps values beyond the long range to MIN_VALUE or MAX_VALUE.
    if (f != MathUtils.trunc(f)) 
      throw new IllegalArgumentException(MESSAGES[0]);
    
    this.value = (long)f;
  }

  public void setValue(double d) {
    if (d != MathUtils.trunc(d)) 
      throw new IllegalArgumentException(MESSAGES[1]);
    
    this.value = (long)d;
  }

  /**
   * Keeps only the low 8 bits, so a value of 300 gives 44.
   */
  public byte byteValue() {
    return (byte)this.value;
  }

  /**
   * Keeps the low 16 bits as unsigned, so -1 gives 65535.
   */
  public char charValue() {
    return (char)this.value;
  }

  public short shortValue() {
    return (short)this.value;
  }

  public int intValue() {
    return (int)this.value;
  }

  public long longValue() {
    return value;
  }

  /**
   * Widening to float rounds values whose magnitude exceeds 2^24.
   */
  public float floatValue() {
    return this.value;
  }

  public double doubleValue() {
    return this.value;
  }
  
  public String toString() {
    return new Long(this.value).toString();
  }
  
  public int hashCode() {
    return new Long(this.value).hashCode();
  }

  /**
   * Matches the eight array slots that llCopyBytes fills.
   */
  public int getSizeInBytes() {
    return 8;
  }
  
  /**
   * The caller must leave offset+8 within the array; for example 0x0102030405060708 is written as
   * 01..08 for MAC and 08..01 otherwise.
   */
  protected void llCopyBytes(UByteArray bytes, TiffByteOrder byteOrder, int offset) {
    byte[] data = bytes.getBytes();
    
    if (byteOrder.equals(TiffByteOrder.MAC)) {
      data[offset + 0] = (byte)(value >> 56);
      data[offset + 1] = (byte)(value >> 48);
      data[offset + 2] = (byte)(value >> 40);
      data[offset + 3] = (byte)(value >> 32);
      data[offset + 4] = (byte)(value >> 24);
      data[offset + 5] = (byte)(value >> 16);
      data[offset + 6] = (byte)(value >> 8);
      data[offset + 7] = (byte)(value);
    }
    else {
      data[offset + 7] = (byte)(value >> 56);
      data[offset + 6] = (byte)(value >> 48);
      data[offset + 5] = (byte)(value >> 40);
      data[offset + 4] = (byte)(value >> 32);
      data[offset + 3] = (byte)(value >> 24);
      data[offset + 2] = (byte)(value >> 16);
      data[offset + 1] = (byte)(value >> 8);
      data[offset + 0] = (byte)(value);
    }
  }  

  /**
   * Returns the offset just past the consumed bytes so that successive reads can be chained.
   */
  public static int fromBytes(SLong sl, byte[] bytes, int offset, int size, TiffByteOrder byteOrder) {
    sl.setValue(TiffNumber.readValue(sl, bytes, offset, size, byteOrder));
    return offset + size;
  }
  
  /**
   * Reverses the XOR obfuscation applied to the message strings.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 18; break;
        case 1: key = 89; break;
        case 2: key = 66; break;
        case 3: key = 55; break;
        default: key = 20; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] MESSAGES = new String[] { 
       decode(""),
       decode("") };
}
