/*
 * A single-method lookup with no state, from token text to procedure object.
 */
package com.ixleza.pdfdoc.midlevel;

/** Looks up the procedure object bound to a keyword or delimiter, or null. */
public interface ObjectProcs {
    PdfObject get(String token);
}
