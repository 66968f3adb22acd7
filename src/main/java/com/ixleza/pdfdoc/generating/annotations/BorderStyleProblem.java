/*
 * Reports a problem on a border style together with the mechanism that repairs it; it takes any
 * RepairContext, unlike annotation problems, which need a page context.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.validation.RepairContext;
import com.ixleza.validation.RepairableProblem;
import com.ixleza.validation.ReparationMechanism;

/** A problem found on a border style. */
public class BorderStyleProblem extends RepairableProblem<BorderStyle, RepairContext> {
	public BorderStyleProblem(BorderStyle style, String name, String description, Object consequences,
			RepairContext context, ReparationMechanism<BorderStyle, RepairContext> repair) {
		super(style, name, description, consequences, context, repair);
	}
}
