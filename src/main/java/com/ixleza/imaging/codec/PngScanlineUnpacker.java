/*
 * Receives one event per decoded scanline, fetches the destination row for that event's y
 * coordinate from the pixel accessor, and copies the event's data into it with a PngDecoder
 * routine chosen first by bit depth and then by color type. Depth, bytes per pixel and color type
 * are fixed at construction, so every event for one image takes the same branch. Unsupported
 * combinations throw IllegalArgumentException with a masked message followed by the offending
 * value.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.codec.png.PngColorType;
import com.ixleza.imaging.memory.PixelAccessor;

class PngScanlineUnpacker implements ScanlineListener {

    final PngDecoder decoder;
    final PixelAccessor accessor;
    final int bitDepth;
    final int bytesPerPixel;
    final PngColorType colorType;

    PngScanlineUnpacker(PngDecoder decoder,
                        PixelAccessor accessor, 
                        int bitDepth, 
                        int bytesPerPixel, 
                        PngColorType colorType)
    {
        this.decoder = decoder;
        this.accessor = accessor;
        this.bitDepth = bitDepth;
        this.bytesPerPixel = bytesPerPixel;
        this.colorType = colorType; 
    }

    @Override
    public void scanlineEventOccurred(ScanlineEvent evt) {
        // The row is acquired before dispatch, so it is requested even when the depth or color
        // type then proves unsupported and an exception follows.
        byte[] dest = accessor.acquireScanline(evt.getY());
        byte[] data = evt.getData();
        switch (bitDepth) {
            case 16:
                // At depth 16 only four color types have routines; any other, such as
                // COLOR_MAPPED, reaches the default and throws.
                switch (colorType) {
                    case RGB:
                        PngDecoder.deinterlace16_24(data, dest, bytesPerPixel);
                        break;
                    case RGB_ALPHA:
                        PngDecoder.deinterlace16_32(data, dest, bytesPerPixel);
                        break;
                    case GRAY_ALPHA:
                        PngDecoder.deinterlace16_la (data, dest, bytesPerPixel);
                        break;
                    case GRAY:
                        PngDecoder.deinterlace16_g (data, dest, bytesPerPixel);
                        break;


                    default:
                        throw new IllegalArgumentException(
                                PngScanlineUnpacker.messages[1] + colorType);
                }
                break;
            case 8:
                switch (colorType) {
                    case RGB:
                    // These three color types share one routine and differ only in the
                    // bytesPerPixel passed with it.
                    case RGB_ALPHA:
                    case COLOR_MAPPED:
                        PngDecoder.deinterlace24(data, dest, bytesPerPixel);
                        break;
                    case GRAY_ALPHA:
                        PngDecoder.deinterlace24_la (data, dest, bytesPerPixel);
                        break;
                    case GRAY:
                        PngDecoder.deinterlace24_g (data, dest, bytesPerPixel);
                        break;

                    default:
                        throw new IllegalArgumentException(PngScanlineUnpacker.messages[2]
                                + colorType);
                }
                break;
            case 4:
                // Only GRAY has its own routine at this depth; every other color type falls to the
                // shared one, so no color type throws here.
                if (colorType == PngColorType.GRAY) {
                    PngDecoder.deinterlace4_g(data, dest, bytesPerPixel);
                } else {
                    PngDecoder.deinterlace24(data, dest, bytesPerPixel);
                }
                break;
            case 2:
                if (colorType == PngColorType.GRAY) {
                    PngDecoder.deinterlace2_g(data, dest, bytesPerPixel);
                } else {
                    PngDecoder.deinterlace2(data, dest, bytesPerPixel);
                }
                break;
            case 1:
                // At depth 1 the color type is not consulted at all.
                PngDecoder.deinterlace24(data, dest, bytesPerPixel);
                break;
            // Any depth outside 16, 8, 4, 2 and 1, for example 12, ends here.
            default:
                throw new IllegalArgumentException(PngScanlineUnpacker.messages[0] + bitDepth);
        }
    }

    // Message strings are stored masked with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the index modulo 5; for example index 7 gives 7 % 5 = 2 and key
            // 98, while indexes 0, 4 and 5 all use 124. XOR is its own inverse, so masking and
            // unmasking use this same method.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class initialization; index 0 serves bad bit depths, 1 bad 16-bit color types
     * and 2 bad 8-bit color types.
     */
    private static final String[] messages = new String[] { decode(""), decode(""), decode("") };
}
