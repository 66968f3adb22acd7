/*
 * Lets a double array serve as an Iterable of Double, boxing each value as it is read.
 */
package com.ixleza.pdfdoc.generating.annotations;

import java.util.Arrays;
import java.util.Iterator;

/** The values of a double array, one after another. */
class DoubleIterable implements Iterable<Double> {
	private final double[] values;

	DoubleIterable(double[] values) {
		this.values = values;
	}

	@Override
	public Iterator<Double> iterator() {
		// Each call streams the same array anew, so repeated walks see its current values.
		return Arrays.stream(values).iterator();
	}
}
