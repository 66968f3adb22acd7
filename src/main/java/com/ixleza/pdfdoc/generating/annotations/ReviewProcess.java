/*
 * Subclasses name the state model and pass in their state names, which are kept in the given
 * order.
 */
package com.ixleza.pdfdoc.generating.annotations;

import java.util.Arrays;
import java.util.List;

/** A review state model (/StateModel): its name and the names of its states. */
public abstract class ReviewProcess {
	private final List<String> states;

	protected ReviewProcess(String[] states) {
		// The clone keeps later edits to the caller's array out, and the fixed-size list throws on
		// add or remove.
		this.states = Arrays.asList(states.clone());
	}

	public abstract String getProcessName();

	public final List<String> getStates() {
		return states;
	}
}
