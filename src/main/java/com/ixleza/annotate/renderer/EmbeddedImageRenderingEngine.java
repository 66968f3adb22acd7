/*
 * Draws an image annotation by converting its image to a BufferedImage on each call and painting
 * it through the annotation's placement.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.EmbeddedImageData;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/** Draws the image of an image annotation stretched over the annotation's size. */
class EmbeddedImageRenderingEngine implements AnnotationRenderingEngine {
    @Override
    public void renderAnnotation(AnnotationData annotation, BufferedImageRenderEnvironment environment) {
        EmbeddedImageData data = (EmbeddedImageData) annotation;
        if (data.getImage() == null)
            return;
        BufferedImage image = data.getImage().toBufferedImage();
        AffineTransform xform = data.getPlacement();
        // Scales image pixels to annotation units: a 200 x 100 image on a 50 x 50 annotation uses
        // 0.25 and 0.5.
        xform.scale(data.getWidth() / image.getWidth(), data.getHeight() / image.getHeight());
        environment.getGraphics().drawImage(image, xform, null);
    }
}
