package com.ixleza.imaging;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 * A set of utilities to determine information about a given PixelFormat.
 */
public final class PixelFormatUtilities {

    private static int colorFlag = 1 << 0;
    private static int grayFlag = 1 << 1;
    private static int multiByteFlag = 1 << 2;
    private static int alphaFlag = 1 << 3;
    private static int colorMappedFlag = 1 << 4;

    private static HashMap<PixelFormat, FormatInfo> formatInfos;

    private static final String[] messages;

    static {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };

        formatInfos = new HashMap<PixelFormat, FormatInfo>();

        formatInfos.put(PixelFormat.PIXEL_16BPP_GRAYSCALE,
                new FormatInfo(16, 1, 16, grayFlag | multiByteFlag));
        formatInfos.put(PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA,
                new FormatInfo(16, 2, 8, grayFlag | alphaFlag));
        formatInfos.put(PixelFormat.PIXEL_1BPP_INDEXED,
                new FormatInfo(1, 1, 1, colorMappedFlag));
        formatInfos.put(PixelFormat.PIXEL_24BPP_BGR,
                new FormatInfo(24, 3, 8, colorFlag));
        formatInfos.put(PixelFormat.PIXEL_32BPP_BGR,
                new FormatInfo(32, 3, 8, colorFlag));
        formatInfos.put(PixelFormat.PIXEL_32BPP_BGRA,
                new FormatInfo(32, 4, 8, colorFlag | alphaFlag));
        formatInfos.put(PixelFormat.PIXEL_32BPP_CMYK,
                new FormatInfo(32, 4, 8, colorFlag));
        formatInfos.put(PixelFormat.PIXEL_48BPP_BGR,
                new FormatInfo(48, 3, 16, colorFlag | multiByteFlag));
        formatInfos.put(PixelFormat.PIXEL_4BPP_INDEXED,
                new FormatInfo(4, 1, 4, colorMappedFlag));
        formatInfos.put(PixelFormat.PIXEL_64BPP_BGRA,
                new FormatInfo(64, 4, 16, colorFlag | alphaFlag | multiByteFlag));
        formatInfos.put(PixelFormat.PIXEL_8BPP_GRAYSCALE,
                new FormatInfo(8, 1, 8, grayFlag));
        formatInfos.put(PixelFormat.PIXEL_8BPP_INDEXED,
                new FormatInfo(8, 1, 8, colorMappedFlag));

    }

    /**
     * Decodes an XOR-encoded message string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static FormatInfo getFormatInfo(PixelFormat format) {
        FormatInfo fi = formatInfos.get(format);
        if (fi != null)
            return fi;
        throw new IllegalArgumentException();
    }

    /**
     * @param format The format to look up
     * @return true if this represents color information
     */
    public static boolean isColor(PixelFormat format) {
        return getFormatInfo(format).Flags / colorFlag % 2 != 0;
    }

    /**
     * Determine if the pixel format represents a grayscale image (pre-palette)
     */
    public static boolean isGray(PixelFormat format) {
        return getFormatInfo(format).Flags / grayFlag % 2 != 0;
    }

    /**
     * Determines if a pixel format stores values as an index into a palette
     */
    public static boolean isColorMapped(PixelFormat format) {
        return getFormatInfo(format).Flags / colorMappedFlag % 2 != 0;
    }

    /**
     * Determines if a pixel format stores each channel in more than one byte
     */
    public static boolean isMultiByte(PixelFormat format) {
        return getFormatInfo(format).Flags / multiByteFlag % 2 != 0;
    }

    /**
     * Determines if a pixel format contains alpha information
     */
    public static boolean hasAlpha(PixelFormat format) {
        return getFormatInfo(format).Flags / alphaFlag % 2 != 0;
    }

    /**
     * Determines if a pixel format does not require an indirection via a
     * palette.
     */
    public static boolean isContinuous(PixelFormat format) {
        return !isColorMapped(format);
    }

    /**
     * Determines if a pixel format stores continuous RGB color (not CMYK).
     */
    public static boolean isRGBColor(PixelFormat format) {
        return (isColor(format) && isContinuous(format) &&
                format != PixelFormat.PIXEL_32BPP_CMYK);
    }

    /**
     * Get the number of bits used by the specified format to describe a pixel
     */
    public static int bitsPerPixel(PixelFormat format) {
        return getFormatInfo(format).BitsPerPixel;
    }

    /**
     * Get the number of channels per pixel used for the specified format.
     * Note that colormapped formats have one channel per pixel
     */
    public static int channelsPerPixel(PixelFormat format) {
        return getFormatInfo(format).ChannelsPerPixel;
    }

    /**
     * Get the number of bits per channel
     */
    public static int bitsPerChannel(PixelFormat format) {
        return getFormatInfo(format).BitsPerChannel;
    }

    /**
     * Gets the number of bytes to allocate for each row, which may include
     * padding bytes.
     *
     * @param bitsPerPixel Indicates the bit depth of the row's pixel format
     * @param width        Indicates the width of the bitmap
     * @param alignBytes   The end of each scanline is padded to the next
     *                     multiple of this alignment value.
     * @return the number of bytes to allocate per row
     */
    @AtalaInternal
    public static int paddedRowWidth(int bitsPerPixel, int width,
                                     int alignBytes) {
        int result = 0;

        if (alignBytes == 0)
            throw new IllegalArgumentException(messages[13]);

        int alignBits = alignBytes * 8;

        result = ((width * bitsPerPixel + (alignBits - 1)) / alignBits) *
                alignBytes;
        return result;
    }

    /**
     * Get the number of bytes per row in a bitmap of a particular pixel
     * format.
     * Each scanline is padded to a multiple of 4 bytes.
     *
     * @param format Indicates the pixel format of the image.
     * @param width  Indicates the width of the image.
     * @return the number of bytes in each row.
     */
    public static int rowStride(PixelFormat format, int width) {
        return paddedRowWidth(PixelFormatUtilities.bitsPerPixel(format), width, 4);
    }

    /**
     * Get the stride based on bits per pixel
     */
    public static int rowStride(int bitsPerPixel, int width) {
        return paddedRowWidth(bitsPerPixel, width, 4);
    }

    /**
     * Get the size required, in bytes, of a pixel buffer with the given format
     * and size.  This includes any padding required.
     */
    public static int imageSize(PixelFormat format, int width, int height) {
        return rowStride(format, width) * height;
    }

    /**
     * Get a pixel format based on the number of bits per pixel.  Use
     * PIXEL_24BPP_BGR and PIXEL_32BPP_BGR if only the number of bits is known.
     */
    @AtalaInternal
    public static PixelFormat pixelFormatFromBitsPerPixel(int bitsPerPixel) {
        PixelFormat result = PixelFormat.PIXEL_24BPP_BGR;

        switch (bitsPerPixel) {
            case 1:
                result = PixelFormat.PIXEL_1BPP_INDEXED;
                break;
            case 4:
                result = PixelFormat.PIXEL_4BPP_INDEXED;
                break;
            case 8:
                result = PixelFormat.PIXEL_8BPP_INDEXED;
                break;
            case 24:
                result = PixelFormat.PIXEL_24BPP_BGR;
                break;
            case 32:
                result = PixelFormat.PIXEL_32BPP_BGR;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return result;
    }

    /**
     * Get a friendly name for a pixel format.
     *
     * @param format The format to provide a name for
     * @return a friendly name for the format
     */
    @AtalaInternal
    public static final String getFriendlyName(PixelFormat format) {
        switch (format) {
            case PIXEL_16BPP_GRAYSCALE:
                return messages[2];
            case PIXEL_16BPP_GRAYSCALE_ALPHA:
                return messages[6];
            case PIXEL_1BPP_INDEXED:
                return messages[1];
            case PIXEL_24BPP_BGR:
                return messages[11];
            case PIXEL_32BPP_BGR:
                return messages[3];
            case PIXEL_32BPP_BGRA:
                return messages[8];
            case PIXEL_32BPP_CMYK:
                return messages[9];
            case PIXEL_48BPP_BGR:
                return messages[12];
            case PIXEL_4BPP_INDEXED:
                return messages[4];
            case PIXEL_64BPP_BGRA:
                return messages[7];
            case PIXEL_8BPP_GRAYSCALE:
                return messages[5];
            case PIXEL_8BPP_INDEXED:
                return messages[10];
            default:
                throw new IllegalArgumentException(messages[0]);
        }
    }
}
