/*
 * Sets a border style's width to 1.0 when its width problem is repaired, editing the style held
 * since construction.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that sets the default border width of 1. */
class WidthRepair extends ReparationMechanism<BorderStyle, RepairContext> {
	private final BorderStyle style;

	WidthRepair(BorderStyle style) {
		this.style = style;
	}

	@Override
	public void task(Problem<BorderStyle, RepairContext> problem, RepairContext context) {
		style.setWidth(1.0);
	}
}
