/*
 * Annotation carrying one AtalaImage, which may be null; the image renderer then draws nothing.
 */
package com.ixleza.annotate;

import com.ixleza.imaging.AtalaImage;

/** An annotation that shows an image stretched over its size. */
public class EmbeddedImageData extends AnnotationData {
    private AtalaImage image;

    public AtalaImage getImage() {
        return image;
    }

    public void setImage(AtalaImage image) {
        this.image = image;
    }
}
