/*
 * Mutable holder of a document's pages, its user and owner passwords and its repair options. The
 * passwords and options are null until set.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;

import java.util.ArrayList;
import java.util.List;

/** A PDF document: its pages, and the passwords and repair options its files are opened with. */
public class PdfDocument {
    private final List<PdfPage> pages = new ArrayList<PdfPage>();
    private String userPassword;
    private String ownerPassword;
    private RepairOptions repairOptions;

    /**
     * Returns the live list, so pages are added and removed through it directly.
     */
    public final List<PdfPage> getPages() {
        return pages;
    }

    public final String getUserPassword() {
        return userPassword;
    }

    public final void setUserPassword(String value) {
        userPassword = value;
    }

    public final String getOwnerPassword() {
        return ownerPassword;
    }

    public final void setOwnerPassword(String value) {
        ownerPassword = value;
    }

    public final RepairOptions getRepairOptions() {
        return repairOptions;
    }

    public final void setRepairOptions(RepairOptions value) {
        repairOptions = value;
    }
}
