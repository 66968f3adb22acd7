/*
 * A single-method callback that supplies an image again when asked.
 */
package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.AtalaImage;

/**
 * Re-creates an image that was let go.
 */
public interface ImageReloader {
    AtalaImage reload();
}
