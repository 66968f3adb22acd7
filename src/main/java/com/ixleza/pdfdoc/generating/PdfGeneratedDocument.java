/*
 * Holds a generated document's page list and the repair options that it is validated with.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.repair.RepairOptions;

import java.util.ArrayList;
import java.util.List;

/** A document being generated: its pages and the repair options it is validated with. */
public class PdfGeneratedDocument {
    /**
     * Untyped and final; callers edit the returned list, and its size is the page count that
     * PdfGeneratedAdapter reports.
     */
    private final List<Object> pages = new ArrayList<Object>();
    /**
     * Null until setRepairOptions is called.
     */
    private RepairOptions repairOptions;

    public final List<Object> getPages() {
        return pages;
    }

    public final RepairOptions getRepairOptions() {
        return repairOptions;
    }

    public final void setRepairOptions(RepairOptions value) {
        repairOptions = value;
    }
}
