/*
 * Draws one annotation type; RenderingEngineRegistrar picks the implementation by annotation
 * class.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;

import java.io.IOException;

/** Draws one kind of annotation into a render environment, at the annotation's placement. */
public interface AnnotationRenderingEngine {
    void renderAnnotation(AnnotationData annotation, BufferedImageRenderEnvironment environment) throws IOException;
}
