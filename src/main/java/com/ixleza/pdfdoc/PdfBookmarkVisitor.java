/*
 * At construction, flattens a bookmark tree into a list by a recursive depth-first walk. Each
 * result records the bookmark, the list that holds it and its parent, which is null at the top
 * level. Iteration reads that snapshot, so changes made to the tree later are not seen.
 */
package com.ixleza.pdfdoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Every bookmark of a tree with its list and parent: parents before their children, or after them. */
public class PdfBookmarkVisitor implements Iterable<PdfBookmarkResult> {
    private final List<PdfBookmarkResult> results = new ArrayList<PdfBookmarkResult>();

    public PdfBookmarkVisitor(PdfBookmarkTree tree, boolean childrenFirst) {
        visit(tree.getBookmarks(), null, childrenFirst);
    }

    /**
     * With childrenFirst false, a bookmark A with child B yields A then B; with true, it yields B
     * then A. The recursion goes as deep as the tree.
     */
    private void visit(PdfBookmarkList list, PdfBookmark parent, boolean childrenFirst) {
        for (PdfBookmark b : list) {
            if (!childrenFirst) {
                results.add(new PdfBookmarkResult(b, list, parent));
            }
            visit(b.getChildren(), b, childrenFirst);
            if (childrenFirst) {
                results.add(new PdfBookmarkResult(b, list, parent));
            }
        }
    }

    @Override
    public Iterator<PdfBookmarkResult> iterator() {
        return results.iterator();
    }
}
