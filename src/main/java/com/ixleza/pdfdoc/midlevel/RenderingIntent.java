/*
 * Lists the rendering intents a writer may choose; only NONE is defined.
 */
package com.ixleza.pdfdoc.midlevel;

/** The rendering intent of an image; NONE leaves it to the viewer. */
public enum RenderingIntent {
    NONE
}
