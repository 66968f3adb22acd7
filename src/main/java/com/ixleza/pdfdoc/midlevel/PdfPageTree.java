/*
 * The page list of the document being written, kept in the order the pages are added.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.ArrayList;
import java.util.List;

/** The page tree of the document being written: its pages. */
public class PdfPageTree {
    private final List<PdfPage> kids = new ArrayList<PdfPage>();

    public final List<PdfPage> getKids() {
        return kids;
    }
}
