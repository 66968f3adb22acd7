/*
 * Passes the page whose content is being repaired to repair code as a RepairContext. The page is
 * fixed at construction and read back through getPage.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.validation.RepairContext;

/** The context in which the problems of a page's content are repaired: the page. */
public class PageRepairContext extends RepairContext {
    private final PdfGeneratedPage page;

    public PageRepairContext(PdfGeneratedPage page) {
        this.page = page;
    }

    public final PdfGeneratedPage getPage() {
        return page;
    }
}
