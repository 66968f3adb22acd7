/*
 * Wraps the colour space array so that a page's colour space map and the global resource can refer
 * to the same object.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.internals.ObjectArray;

/** The colour space array that a colour space resource is written as. */
public class PdfColorSpaceHolder {
    private final ObjectArray colorSpace;

    public PdfColorSpaceHolder(ObjectArray colorSpace) {
        this.colorSpace = colorSpace;
    }

    public final ObjectArray getColorSpace() {
        return colorSpace;
    }
}
