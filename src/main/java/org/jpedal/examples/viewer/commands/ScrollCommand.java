/*
 * Scrolls the decoder so that a PDF-space area, plus a margin, comes into view: the area is mapped
 * to screen pixels for its page, and the display then scrolls to that rectangle.
 */
package org.jpedal.examples.viewer.commands;

import java.awt.Rectangle;

import org.jpedal.PdfDecoder;

/**
 * scrolls the display so that a highlighted area shows
 */
public class ScrollCommand {

    /** area: x, y, width, height in PDF space */
    public static void scrollToHighlight(int[] area, int page, PdfDecoder decoder) {
        // A null result leaves the view as it is.
        Rectangle bounds = decoder.getScreenArea(page, area);
        if (bounds != null) {
            // Adds 20 pixels on each side, so a 100 by 10 box becomes 140 by 50 and the match is
            // not pinned to the edge.
            bounds.grow(20, 20);
            decoder.scrollRectToVisible(bounds);
        }
    }
}
