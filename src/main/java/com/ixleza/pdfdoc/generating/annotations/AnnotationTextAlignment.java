/*
 * Maps text alignment between this API and mid-level justification values.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.Justification;
import com.ixleza.products.AtalaInternal;

/** The alignment of the text of an annotation or a text field. */
public enum AnnotationTextAlignment {
	LEFT(Justification.LEFT_JUSTIFIED), CENTER(Justification.CENTERED), RIGHT(Justification.RIGHT_JUSTIFIED);

	private final Justification ml;

	AnnotationTextAlignment(Justification ml) {
		this.ml = ml;
	}

	/**
	 * Matches by identity; null, or any justification without a constant here, gives LEFT.
	 */
	@AtalaInternal
	public static AnnotationTextAlignment fromMLAnnotationQuadding(Justification value) {
		for (AnnotationTextAlignment v : values()) {
			if (v.ml == value) {
				return v;
			}
		}
		return LEFT;
	}

	@AtalaInternal
	public Justification toMLAnnotationQuadding() {
		return ml;
	}
}
