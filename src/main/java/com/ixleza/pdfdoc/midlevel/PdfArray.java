/*
 * A growable, ordered PDF array of mid-level objects, filled at construction from an array or item
 * by item through add, and always reporting the ARRAY type.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayList;

/** A PDF array. */
public class PdfArray extends PdfObject {
    private final ArrayList<PdfObject> items = new ArrayList<PdfObject>();

    public PdfArray() {
    }

    public PdfArray(PdfObject[] objects) {
        for (PdfObject o : objects) {
            items.add(o);
        }
    }

    public final int length() {
        return items.size();
    }

    public final PdfObject get(int index) {
        return items.get(index);
    }

    /**
     * Package-private so that only this package replaces items in place; PdfDocument.decrypt uses
     * it to swap each item for its decrypted copy.
     */
    final void set(int index, PdfObject obj) {
        items.set(index, obj);
    }

    public final void add(PdfObject obj) {
        items.add(obj);
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.ARRAY;
    }
}
