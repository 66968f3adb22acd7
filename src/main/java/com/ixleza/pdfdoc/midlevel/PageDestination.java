/*
 * Wraps the target page of a go-to action, which may be a proxy of a loaded page or a page of the
 * document being written.
 */
package com.ixleza.pdfdoc.midlevel;

/** The target of a go-to action: a page, as the proxy of a loaded page or a page of the document being written. */
public class PageDestination {
    /**
     * Held as Object so that it can take either kind of page, and returned as whatever the
     * constructor or setPage last stored.
     */
    private Object page;

    public PageDestination(Object page) {
        this.page = page;
    }

    public final Object getPage() {
        return page;
    }

    public final void setPage(PdfPage value) {
        page = value;
    }
}
