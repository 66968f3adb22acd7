/*
 * Five independent switches for structural repairs: name trees, partial name trees, orphaned
 * pages, rebuilding the cross-reference table, and correcting stream lengths. Every switch starts
 * enabled, so a caller turns off only the repairs it does not want. RepairOptions creates one
 * instance and hands it out by reference, so setting a flag on the object its getter returns
 * changes those options directly.
 */
package com.ixleza.pdfdoc.repair;

/** Options for problems with the document structure. */
public class StructureRepairOptions {
    private boolean repairNameTrees = true;
    private boolean allowPartialNameTrees = true;
    private boolean restoreOrphanedPages = true;
    private boolean rebuildCrossReferenceTable = true;
    private boolean correctInvalidDataStreamLengths = true;

    public final boolean getRepairNameTrees() {
        return repairNameTrees;
    }

    public final void setRepairNameTrees(boolean value) {
        repairNameTrees = value;
    }

    public final boolean getAllowPartialNameTrees() {
        return allowPartialNameTrees;
    }

    public final void setAllowPartialNameTrees(boolean value) {
        allowPartialNameTrees = value;
    }

    public final boolean getRestoreOrphanedPages() {
        return restoreOrphanedPages;
    }

    public final void setRestoreOrphanedPages(boolean value) {
        restoreOrphanedPages = value;
    }

    public final boolean getRebuildCrossReferenceTable() {
        return rebuildCrossReferenceTable;
    }

    public final void setRebuildCrossReferenceTable(boolean value) {
        rebuildCrossReferenceTable = value;
    }

    public final boolean getCorrectInvalidDataStreamLengths() {
        return correctInvalidDataStreamLengths;
    }

    public final void setCorrectInvalidDataStreamLengths(boolean value) {
        correctInvalidDataStreamLengths = value;
    }
}
