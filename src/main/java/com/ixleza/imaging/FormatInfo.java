/*
 * Immutable record of one pixel format's bits per pixel, channel count, bits per channel and flag
 * bits, read directly within the package.
 */
package com.ixleza.imaging;

/**
 * The facts PixelFormatUtilities keeps about one PixelFormat.
 */
class FormatInfo {
    final int BitsPerPixel;
    final int ChannelsPerPixel;
    final int BitsPerChannel;
    final int Flags;

    FormatInfo(int bitsPerPixel, int channelsPerPixel, int bitsPerChannel, int flags) {
        BitsPerPixel = bitsPerPixel;
        ChannelsPerPixel = channelsPerPixel;
        BitsPerChannel = bitsPerChannel;
        Flags = flags;
    }
}
