/*
 * Maps border styles between this API and mid-level style names.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.BorderStyleName;
import com.ixleza.products.AtalaInternal;

/** The style of a border; NONE leaves the style out (a solid border). */
public enum BorderStyleKind {
	SOLID(BorderStyleName.SOLID), DASHED(BorderStyleName.DASHED), BEVELED(BorderStyleName.BEVELED), INSET(BorderStyleName.INSET),
	UNDERLINE(BorderStyleName.UNDERLINE), NONE(null);

	private final BorderStyleName ml;

	BorderStyleKind(BorderStyleName ml) {
		this.ml = ml;
	}

	/**
	 * Matches by identity; null gives NONE because NONE holds null, and any other name without a
	 * constant here gives SOLID.
	 */
	@AtalaInternal
	public static BorderStyleKind fromMLBorderStyle(BorderStyleName value) {
		for (BorderStyleKind v : values()) {
			if (v.ml == value) {
				return v;
			}
		}
		return SOLID;
	}

	@AtalaInternal
	public BorderStyleName toMLBorderStyle() {
		// NONE gives null, so no style name is written.
		return ml;
	}
}
