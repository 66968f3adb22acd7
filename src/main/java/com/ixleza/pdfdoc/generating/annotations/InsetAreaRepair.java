/*
 * Repairs a caret annotation by replacing its inset area with PdfBounds.empty(), as part of
 * page-level repair.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/** Repair that clears an inset area that is not inside the bounds. */
class InsetAreaRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	/**
	 * The caret to change is fixed at construction, so the task edits it whichever problem is
	 * passed.
	 */
	private final CaretAnnotation caret;

	InsetAreaRepair(CaretAnnotation caret) {
		this.caret = caret;
	}

	@Override
	public void task(Problem<BaseAnnotation, PageRepairContext> problem, PageRepairContext context) {
		caret.setInsetArea(PdfBounds.empty());
	}
}
