/*
 * Maps each markup annotation intent to its mid-level counterpart and back.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.AnnotIntent;
import com.ixleza.products.AtalaInternal;

/** The intent of a markup annotation; NONE when it has none. */
public enum AnnotationIntent {
	/**
	 * NONE pairs with null, so it is written as no intent at all.
	 */
	NONE(null), FREE_TEXT(AnnotIntent.FREE_TEXT), FREE_TEXT_CALLOUT(AnnotIntent.FREE_TEXT_CALLOUT),
	FREE_TEXT_TYPE_WRITER(AnnotIntent.FREE_TEXT_TYPE_WRITER), LINE_ARROW(AnnotIntent.LINE_ARROW),
	LINE_DIMENSION(AnnotIntent.LINE_DIMENSION), POLYGON_CLOUD(AnnotIntent.POLYGON_CLOUD),
	POLYLINE_DIMENSION(AnnotIntent.POLYLINE_DIMENSION), POLYGON_DIMENSION(AnnotIntent.POLYGON_DIMENSION);

	private final AnnotIntent ml;

	AnnotationIntent(AnnotIntent ml) {
		this.ml = ml;
	}

	@AtalaInternal
	public static AnnotationIntent fromMLAnnotIntent(AnnotIntent value) {
		for (AnnotationIntent v : values()) {
			if (v.ml == value) {
				return v;
			}
		}
		return NONE;
	}

	@AtalaInternal
	public AnnotIntent toMLAnnotIntent() {
		return ml;
	}
}
