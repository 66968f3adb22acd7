/*
 * Draws a rectangle annotation in its own coordinate space by applying its placement to the shared
 * graphics, then restores the previous transform.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.RectangleData;
import com.ixleza.imaging.Color;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/** Fills a rectangle annotation with its brush, then draws its outline with its pen. */
class RectangleRenderingEngine implements AnnotationRenderingEngine {
    @Override
    public void renderAnnotation(AnnotationData annotation, BufferedImageRenderEnvironment environment) {
        RectangleData rect = (RectangleData) annotation;
        Graphics2D g = environment.getGraphics();
        AffineTransform saved = g.getTransform();
        g.transform(rect.getPlacement());
        Rectangle2D shape = new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight());
        // The fill goes first so the outline stays visible on top of it.
        if (rect.getFill() != null) {
            g.setColor(toAwt(rect.getFill().getColor()));
            g.fill(shape);
        }
        // A pen of width 0 draws nothing; the stroke width is in annotation units, so it scales
        // with the placement.
        if (rect.getOutline() != null && rect.getOutline().getWidth() > 0) {
            g.setColor(toAwt(rect.getOutline().getColor()));
            g.setStroke(new BasicStroke(rect.getOutline().getWidth()));
            g.draw(shape);
        }
        g.setTransform(saved);
    }

    private static java.awt.Color toAwt(Color c) {
        // java.awt.Color takes R, G, B and A, and throws IllegalArgumentException for any value
        // outside 0 to 255.
        return new java.awt.Color(c.getR(), c.getG(), c.getB(), c.getA());
    }
}
