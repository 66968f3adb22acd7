/*
 * Only Image is listed; toString returns the PDF spelling "Image".
 */
package com.ixleza.pdfdoc.midlevel;

/** Subtypes of external objects. */
public enum XObjectSubtype {
    IMAGE;

    @Override
    public String toString() {
        return "Image";
    }
}
