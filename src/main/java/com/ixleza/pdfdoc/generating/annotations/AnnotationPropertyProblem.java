/*
 * Reports a problem with an annotation property, together with the way to repair it within the
 * page's repair context.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairableProblem;
import com.ixleza.validation.ReparationMechanism;

/** A problem found on a property of an annotation. */
public class AnnotationPropertyProblem extends RepairableProblem<BaseAnnotation, PageRepairContext> {
	public AnnotationPropertyProblem(BaseAnnotation annotation, String name, String description, Object consequences,
			PageRepairContext context, ReparationMechanism<BaseAnnotation, PageRepairContext> repair) {
		// All the arguments go unchanged to RepairableProblem.
		super(annotation, name, description, consequences, context, repair);
	}

	/** a problem whose repair is the given action */
	public AnnotationPropertyProblem(BaseAnnotation annotation, String name, String description, Object consequences,
			PageRepairContext context, Runnable repair) {
		// Wraps the action in a repair mechanism that ignores the problem and context it receives
		// and simply runs the action when the repair is carried out.
		this(annotation, name, description, consequences, context, new ReparationMechanism<BaseAnnotation, PageRepairContext>() {
			@Override
			public void task(Problem<BaseAnnotation, PageRepairContext> problem, PageRepairContext c) {
				repair.run();
			}
		});
	}
}
