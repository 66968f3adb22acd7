/*
 * Stores the two corner radii of an annotation border, and converts a list of numbers read from a
 * file into doubles.
 */
package com.ixleza.pdfdoc.generating.annotations;

import java.util.ArrayList;
import java.util.List;

/** The corner radii of an annotation's border (/Border). */
public class AnnotationBorder {
	private double horizontalCornerRadius;
	private double verticalCornerRadius;

	public final double getHorizontalCornerRadius() {
		return horizontalCornerRadius;
	}

	public final void setHorizontalCornerRadius(double value) {
		horizontalCornerRadius = value;
	}

	public final double getVerticalCornerRadius() {
		return verticalCornerRadius;
	}

	public final void setVerticalCornerRadius(double value) {
		verticalCornerRadius = value;
	}

	/** the numbers of a list read from a file, as doubles */
	static Iterable<Double> toDoubleList(List<?> list) {
		List<Double> values = new ArrayList<Double>();
		for (Object o : list) {
			// Every element must be a Number or the cast throws ClassCastException; for example, a
			// list holding 1 and 2.5 becomes 1.0 and 2.5.
			values.add(((Number) o).doubleValue());
		}
		return values;
	}
}
