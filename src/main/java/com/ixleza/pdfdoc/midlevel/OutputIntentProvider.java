/*
 * Declares the callback that picks the output intent for a given colour space.
 */
package com.ixleza.pdfdoc.midlevel;

/** Supplies the output intent for the colour space a document uses. */
public interface OutputIntentProvider {
    OutputIntent provideIntent(Colorspace colorspace);
}
