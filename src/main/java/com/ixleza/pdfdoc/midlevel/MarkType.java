/*
 * One constant per opening delimiter that leaves a mark.
 */
package com.ixleza.pdfdoc.midlevel;

/** The kinds of marks put on the operand stack by opening delimiters. */
public enum MarkType {
    DICTIONARY, ARRAY
}
