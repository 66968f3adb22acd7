/*
 * Maps each reply relation to and from its mid-level ReplyType, with NONE standing for no type at
 * all.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.ReplyType;
import com.ixleza.products.AtalaInternal;

/** How an annotation relates to the one it replies to; NONE when it replies to none. */
public enum ReplyRelation {
	NONE(null), REPLY(ReplyType.R), GROUP(ReplyType.GROUP);

	private final ReplyType ml;

	ReplyRelation(ReplyType ml) {
		this.ml = ml;
	}

	@AtalaInternal
	public static ReplyRelation fromMLAnnotRelation(ReplyType value) {
		// Matches by identity, so a null value, or any value no constant holds, ends at NONE,
		// whose type is null.
		for (ReplyRelation v : values()) {
			if (v.ml == value) {
				return v;
			}
		}
		return NONE;
	}

	@AtalaInternal
	public ReplyType toMLAnnotRelation() {
		return ml;
	}
}
