/*
 * Names up to four pixel channels by their position in storage.
 */
package com.ixleza.imaging.imageprocessing;

/**
 * The channels of a pixel, in the order they are stored.
 */
public enum Channels {
    CHANNEL_1,
    CHANNEL_2,
    CHANNEL_3,
    CHANNEL_4
}
