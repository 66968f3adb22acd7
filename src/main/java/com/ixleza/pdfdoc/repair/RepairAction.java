/*
 * Three-way answer a repair selector gives: repair the problem, leave it alone, or defer to the
 * configured default.
 */
package com.ixleza.pdfdoc.repair;

/** Whether a problem is repaired. */
public enum RepairAction {
    REPAIR, NO_REPAIR, DEFAULT
}
