/*
 * Holds one switch, true by default, that tells repair code whether damaged array elements should
 * be repaired.
 */
package com.ixleza.pdfdoc.repair;

/** Options for problems with arrays. */
public class ArrayRepairOptions {
    private boolean repairDamagedElements = true;

    public final boolean getRepairDamagedElements() {
        return repairDamagedElements;
    }

    public final void setRepairDamagedElements(boolean value) {
        repairDamagedElements = value;
    }
}
