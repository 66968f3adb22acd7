/*
 * Repairs a sound by setting a sampling rate of 22050 on the sound held since construction,
 * whichever problem is passed.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that sets the default sampling rate. */
class SamplingRateRepair extends ReparationMechanism<Sound, RepairContext> {
	private final Sound sound;

	SamplingRateRepair(Sound sound) {
		this.sound = sound;
	}

	@Override
	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		sound.setSamplingRate(22050.0d);
	}
}
