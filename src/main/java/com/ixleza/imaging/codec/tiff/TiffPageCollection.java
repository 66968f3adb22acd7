/*
 * An ArrayList of TiffPage that keeps insertion order, with an added overload that appends a whole
 * collection.
 */
package com.ixleza.imaging.codec.tiff;

import java.util.ArrayList;

/**
 * The pages of a TIFF document, in the order in which they are saved.
 */
public class TiffPageCollection extends ArrayList<TiffPage> {
    private static final long serialVersionUID = 1L;

    /** Appends the pages of another collection. */
    public void add(TiffPageCollection pages) {
        // Only the page references are copied; both collections share the same TiffPage objects.
        addAll(pages);
    }
}
