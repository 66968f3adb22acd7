/*
 * Wraps a single Graphics2D created once for the target image; every engine draws through it, so
 * transform changes carry between calls unless restored.
 */
package com.ixleza.annotate.renderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** A render environment that draws into a BufferedImage through Java2D. */
public class BufferedImageRenderEnvironment {
    private final Graphics2D graphics;

    public BufferedImageRenderEnvironment(BufferedImage image) {
        graphics = image.createGraphics();
    }

    public Graphics2D getGraphics() {
        return graphics;
    }
}
