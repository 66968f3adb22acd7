/*
 * Callback through which a caller decides, for each item and problem, whether that problem is
 * repaired.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.validation.BaseProblem;

/** A caller's choice of repair for a problem; DEFAULT leaves it to the options. */
public interface RepairSelector {
    RepairAction select(Object item, BaseProblem problem);
}
