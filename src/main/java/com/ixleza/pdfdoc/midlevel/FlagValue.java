/*
 * Gives each flag constant its integer mask.
 */
package com.ixleza.pdfdoc.midlevel;

/** A flag whose bit is written into an integer entry (see {@link PdfProperty} flag 512). */
public interface FlagValue {
    /**
     * Returns the mask, not the bit position.
     */
    int getValue();
}
