/*
 * Pairs a mid-level page with the import information of its resources; both are stored as given
 * and never replaced.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.midlevel.PdfPage;

/** What an annotation is rendered into: the proxy of the mid-level page and what is known of its imported resources. */
public class RenderingContext {
    private final PdfPage proxy;
    private final ImportResourceInfo pageImportResourceInfo;

    /**
     * Neither argument is checked for null.
     */
    public RenderingContext(PdfPage proxy, ImportResourceInfo pageImportResourceInfo) {
        this.proxy = proxy;
        this.pageImportResourceInfo = pageImportResourceInfo;
    }

    public final PdfPage getProxy() {
        return proxy;
    }

    public final ImportResourceInfo getPageImportResourceInfo() {
        return pageImportResourceInfo;
    }
}
