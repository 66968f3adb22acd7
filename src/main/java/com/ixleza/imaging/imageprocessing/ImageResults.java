/*
 * Holds the image a command produced; apply wraps its output image in one unless the command
 * supplies its own.
 */
package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;

/** What a command produced. */
public class ImageResults {
    private final AtalaImage image;

    public ImageResults(AtalaImage image) {
        this.image = image;
    }

    /** The image the command made. */
    public AtalaImage getImage() {
        return image;
    }
}
