package com.ixleza.pdfdoc.generating.annotations;

/** The line from a free-text annotation to the point it speaks of (/CL). */
public abstract class CalloutLine {
	/** the coordinates of the line's points, x then y for each */
	public abstract double[] toDoubleArray();
}
