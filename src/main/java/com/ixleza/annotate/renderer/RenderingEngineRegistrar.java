/*
 * Process-wide map from annotation class to rendering engine, filled once when the class loads and
 * used by every renderer, including layers for their items.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.annotate.LayerData;
import com.ixleza.annotate.RectangleData;

import java.util.HashMap;
import java.util.Map;

/** Knows the rendering engine of each annotation type. */
public final class RenderingEngineRegistrar {
    /**
     * Created eagerly, so all three engines exist before the first lookup.
     */
    private static final RenderingEngineRegistrar instance = new RenderingEngineRegistrar();

    private final Map<Class<?>, AnnotationRenderingEngine> engines = new HashMap<Class<?>, AnnotationRenderingEngine>();

    private RenderingEngineRegistrar() {
        engines.put(RectangleData.class, new RectangleRenderingEngine());
        engines.put(EmbeddedImageData.class, new EmbeddedImageRenderingEngine());
        engines.put(LayerData.class, new LayerRenderingEngine());
    }

    public static RenderingEngineRegistrar getInstance() {
        return instance;
    }

    /** The engine of the type or of its nearest registered superclass; null when there is none. */
    public AnnotationRenderingEngine getRenderingEngine(Class<? extends AnnotationData> type) {
        // Walks up the superclass chain: a subclass of RectangleData with no entry of its own gets
        // the rectangle engine, and reaching past Object returns null.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            AnnotationRenderingEngine engine = engines.get(c);
            if (engine != null)
                return engine;
        }
        return null;
    }
}
