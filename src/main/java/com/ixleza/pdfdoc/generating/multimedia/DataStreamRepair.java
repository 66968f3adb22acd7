/*
 * Gives a sound a zero-filled data stream one sample frame long.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

/** Repair that gives the sound one silent sample frame. */
class DataStreamRepair extends ReparationMechanism<Sound, RepairContext> {
	private final Sound sound;

	DataStreamRepair(Sound sound) {
		this.sound = sound;
	}

	@Override
	public void task(Problem<Sound, RepairContext> problem, RepairContext context) {
		// The size comes from the current channels and bits per sample: 2 channels of 16 bits give
		// 4 bytes, while 1 channel of 4 bits gives 0, which is raised to 1.
		sound.setDataStream(new ByteArrayImageInputStream(new byte[Math.max(1, sound.getChannels() * sound.getBitsPerSample() / 8)]));
	}
}
