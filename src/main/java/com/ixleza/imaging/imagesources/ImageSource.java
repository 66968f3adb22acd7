/*
 * Hands out images one by one: callers check hasMoreImages, take the next with acquireNext, and
 * give each back to release; the total count may be unknown.
 */
package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.AtalaImage;

/** A sequence of images that a consumer acquires one at a time and releases when done with each. */
public abstract class ImageSource {
    public abstract boolean hasMoreImages();

    public abstract AtalaImage acquireNext();

    public abstract void release(AtalaImage image);

    public abstract boolean getTotalImagesKnown();

    public abstract int getTotalImages();
}
