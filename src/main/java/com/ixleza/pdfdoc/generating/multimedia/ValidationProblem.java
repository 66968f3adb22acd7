/*
 * A repairable problem typed to sounds, passing the subject, name, description, consequences,
 * context and repair straight to RepairableProblem.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.RepairContext;
import com.ixleza.validation.RepairableProblem;
import com.ixleza.validation.ReparationMechanism;

/** A problem found on a sound. */
public class ValidationProblem extends RepairableProblem<Sound, RepairContext> {
	public ValidationProblem(Sound sound, String name, String description, Object consequences, RepairContext context,
			ReparationMechanism<Sound, RepairContext> repair) {
		super(sound, name, description, consequences, context, repair);
	}
}
