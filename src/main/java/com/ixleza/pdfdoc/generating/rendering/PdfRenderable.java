/*
 * A drawable item with a name that can be set, rendered through a page renderer.
 */
package com.ixleza.pdfdoc.generating.rendering;

/** Something that draws itself through a page renderer. */
public interface PdfRenderable {
    void render(PdfPageRenderer renderer);

    String getName();

    void setName(String name);
}
