/*
 * Typed ArrayList of bookmarks that adds nothing more, keeping them in insertion order.
 */
package com.ixleza.pdfdoc;

import java.util.ArrayList;

/** An ordered list of bookmarks. */
public class PdfBookmarkList extends ArrayList<PdfBookmark> {
    private static final long serialVersionUID = 1L;
}
