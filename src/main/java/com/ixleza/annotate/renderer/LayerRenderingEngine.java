/*
 * Renders a layer by applying its placement to the shared graphics and sending each item to the
 * engine the registrar finds for its class.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.LayerData;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/** Draws the items of a layer, in order, each with its own engine, under the layer's placement. */
class LayerRenderingEngine implements AnnotationRenderingEngine {
    @Override
    public void renderAnnotation(AnnotationData annotation, BufferedImageRenderEnvironment environment) throws IOException {
        Graphics2D g = environment.getGraphics();
        AffineTransform saved = g.getTransform();
        g.transform(annotation.getPlacement());
        try {
            // Items draw in list order, so later items paint over earlier ones.
            for (AnnotationData item : ((LayerData) annotation).getItems())
                RenderingEngineRegistrar.getInstance().getRenderingEngine(item.getClass()).renderAnnotation(item, environment);
        } finally {
            // Restored in finally so that a failing item does not leave the layer's placement on
            // the graphics.
            g.setTransform(saved);
        }
    }
}
