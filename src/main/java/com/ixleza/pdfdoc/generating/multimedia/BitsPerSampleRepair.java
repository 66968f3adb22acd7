/*
 * Repairs a sound by setting 8 bits per sample on the sound held since construction, whichever
 * problem is passed.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that sets 8 bits per sample. */
class BitsPerSampleRepair extends ReparationMechanism<Sound, RepairContext> {
	private final Sound sound;

	BitsPerSampleRepair(Sound sound) {
		this.sound = sound;
	}

	@Override
	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		sound.setBitsPerSample(8);
	}
}
