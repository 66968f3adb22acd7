/*
 * Detaches the pop-up from a markup annotation by setting it to null, as part of page-level
 * repair.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/** Repair that removes the pop-up that is not on the page. */
class RemovePopupFix extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	/**
	 * The annotation is fixed at construction, so the task changes it whichever problem argument
	 * is given.
	 */
	private final BaseMarkupAnnotation annotation;

	RemovePopupFix(BaseMarkupAnnotation annotation) {
		this.annotation = annotation;
	}

	@Override
	public void task(Problem<BaseAnnotation, PageRepairContext> problem, PageRepairContext context) {
		annotation.setPopup(null);
	}
}
