/*
 * Puts the default dash pattern back on a border style when its validation problem is repaired.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that sets the default dash pattern. */
class DashRepair extends ReparationMechanism<BorderStyle, RepairContext> {
	/**
	 * The style to change is fixed at construction, so the task edits it whichever problem is
	 * passed.
	 */
	private final BorderStyle style;

	DashRepair(BorderStyle style) {
		this.style = style;
	}

	@Override
	public void task(Problem<BorderStyle, RepairContext> problem, RepairContext context) {
		style.setDashPattern(BorderStyle.getDefaultDashPattern());
	}
}
