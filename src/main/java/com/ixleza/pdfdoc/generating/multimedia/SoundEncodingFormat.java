/*
 * Maps sound encoding formats one for one to and from their mid-level SoundEncoding values.
 */
package com.ixleza.pdfdoc.generating.multimedia;

import com.ixleza.pdfdoc.midlevel.SoundEncoding;

/** How the samples of a sound are encoded. */
public enum SoundEncodingFormat {
	RAW(SoundEncoding.RAW), SIGNED(SoundEncoding.SIGNED), MULAW(SoundEncoding.MU_LAW), ALAW(SoundEncoding.A_LAW);

	private final SoundEncoding ml;

	SoundEncodingFormat(SoundEncoding ml) {
		this.ml = ml;
	}

	public static SoundEncodingFormat fromMLSoundEncodingFormat(SoundEncoding value) {
		// Matches by identity, so null or any value no constant holds falls back to RAW.
		for (SoundEncodingFormat f : values()) {
			if (f.ml == value) {
				return f;
			}
		}
		return RAW;
	}

	public SoundEncoding toMLSoundEncodingFormat() {
		return ml;
	}
}
