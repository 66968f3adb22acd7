/*
 * Holds two maps from appearance state name to template name, one for normal display and one for
 * the pressed state.
 */
package com.ixleza.pdfdoc.generating.annotations;

import java.util.LinkedHashMap;
import java.util.Map;

/** The templates that draw an annotation (/AP): for each appearance state, the name of a global template. */
public class AppearanceSet {
	/**
	 * LinkedHashMap keeps the states in the order they were added; both maps are final and are
	 * edited in place.
	 */
	private final Map<String, String> normal = new LinkedHashMap<String, String>();
	private final Map<String, String> activated = new LinkedHashMap<String, String>();

	/** the appearances shown while the annotation is not interacted with (/N) */
	public final Map<String, String> getNormal() {
		return normal;
	}

	/** the appearances shown while the mouse button is down on it (/D) */
	public final Map<String, String> getActivated() {
		return activated;
	}
}
