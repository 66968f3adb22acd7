/*
 * Callback through which a caller decides, for each item and problem, whether that problem is
 * accepted.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.validation.BaseProblem;

/** A caller's choice of action for a problem; DEFAULT leaves it to the options. */
public interface ProblemSelector {
    ProblemAction select(Object item, BaseProblem problem);
}
