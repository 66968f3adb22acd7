/*
 * Keeps the page destination of a copied go-to action unchanged; getD returns the same instance
 * that was given to the constructor.
 */
package com.ixleza.pdfdoc.midlevel;

/** A go-to action copied with a page: its destination still names the source page until the pages are copied. */
public class DestinationState {
    private final PageDestination destination;

    public DestinationState(PageDestination destination) {
        this.destination = destination;
    }

    public final PageDestination getD() {
        return destination;
    }
}
