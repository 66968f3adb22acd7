/*
 * The even-odd and nonzero winding rules used for filling and clipping paths.
 */
package com.ixleza.pdfdoc.generating.rendering;

/** The rule that tells which points a path encloses. */
public enum PdfFillMethod {
    EVEN_ODD, NON_ZERO
}
