/*
 * Repairs a sound by setting one channel on the sound held since construction, whichever problem
 * is passed.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that makes the sound mono. */
class ChannelsRepair extends ReparationMechanism<Sound, RepairContext> {
	private final Sound sound;

	ChannelsRepair(Sound sound) {
		this.sound = sound;
	}

	@Override
	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		sound.setChannels(1);
	}
}
