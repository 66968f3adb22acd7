/*
 * Quadding values whose ordinals are the /Q numbers 0, 1 and 2.
 */
package com.ixleza.pdfdoc.midlevel;

/** The quadding of variable text (/Q), written as its number. */
public enum Justification {
    LEFT_JUSTIFIED, CENTERED, RIGHT_JUSTIFIED
}
