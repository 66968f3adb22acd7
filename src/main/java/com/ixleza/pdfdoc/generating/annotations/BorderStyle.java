package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.MLBorderStyle;
import com.ixleza.pdfdoc.midlevel.ObjectWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.shared.IterableHelper;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Defines the style of a border.
 * 
 */
public class BorderStyle implements Validatable {

	/**
	 * Gets or sets the width of the border.
	 * 
	 */
	public final double getWidth() { return width; }
	public final void setWidth(double value) { width = value; }
	private double width;

	/**
	 * Get the current border dash pattern.
	 * 
	 * @see #setDashPattern(Iterable)
	 */
	public final Iterable<Double> getDashPattern() { return dashPattern; }

	/**
	 * Set the border dash pattern from an array of doubles.
	 * 
	 * @param pattern		The dash pattern.
	 * @see #setDashPattern(Iterable)
	 */
	public final void setDashPattern(double[] pattern) {
		setDashPattern(new DoubleIterable(pattern));
	}

	/**
	 * Set the border dash pattern.
	 * 
	 * The dash pattern specifies the number of points per dash, then number of blank points
	 * between dashes.
	 * 
	 * The pattern is repeated as necessary; for example the default pattern is "3.0" which means
	 * three points of line, three points of blank, etc.
	 * 
	 * The pattern "12.0 5.0" means 12 points of line, 5 points of blank, etc.
	 * 
	 * The pattern "0 6 8 3" means an empty line (so nothing is drawn), then 6 points of blank,
	 * 8 points of line, 3 points of blank, and repeat.
	 * 
	 * @param value		An {@link Iterable} of the lengths of lines and blanks pairs.
	 */
	public final void setDashPattern(Iterable<Double> value) { dashPattern = value; }
	private Iterable<Double> dashPattern;

	/**
	 * An empty dash pattern, which just means a solid line.
	 * 
	 * @return An empty pattern, which just means a solid line.
	 */
	public static Iterable<Double> getEmptyDashPattern() {
		return IterableHelper.empty();
	}

	/**
	 * The default dash pattern (three points of line, three points of blank, etc.
	 * @return The default dash pattern (three points of line, three points of blank, etc.
	 */
	public static Iterable<Double> getDefaultDashPattern() {
		return IterableHelper.single(3.0d);
	}

	/**
	 * Gets or sets the style of the border (solid, beveled, etc.
	 * 
	 * @throws IllegalArgumentException		Thrown by setter only, if the new value is null.
	 */
	public final BorderStyleKind getStyleKind() { return styleKind; }
	public final void setStyleKind(BorderStyleKind value) {
		if (value == null) {
			throw new IllegalArgumentException(strings[0]);
		}

		styleKind = value;
	}
	private BorderStyleKind styleKind;

	/**
	 * Initializes a new instance of the {@code BorderStyle} class, with a width of zero,
	 * a solid style and the default dash pattern.
	 * 
	 * The default dash pattern is three points of line, three points of blank, and repeat.
	 */
	public BorderStyle() {
		setStyleKind(BorderStyleKind.SOLID);
		setDashPattern(getDefaultDashPattern());
	}

	/**
	 * Convert an {@link MLBorderStyle} midlevel object to an instance of type {@link BorderStyle}.
	 * 
	 * @param src		The source {@link MLBorderStyle} object.
	 * @return An instance of {@link BorderStyle} which is equivalent to {@code src}.
	 */
	@AtalaInternal
	public static BorderStyle toBorderStyle(MLBorderStyle src) {
		if (src == null) { return null; }

		BorderStyle style = new BorderStyle();

		style.setWidth(src.getW());
		style.setStyleKind(BorderStyleKind.fromMLBorderStyle(src.getS()));
		style.setDashPattern(AnnotationBorder.toDoubleList(src.getD()));

		return style;
	}

	/**
	 * Convert this {@link BorderStyle} object to an instance of type {@link MLBorderStyle}.
	 * 
	 * @return An instance of {@link MLBorderStyle} that is equivalent to this {@link BorderStyle}.
	 */
	@AtalaInternal
	public MLBorderStyle toMLPdfBorderStyle() {
		MLBorderStyle result = new MLBorderStyle();

		result.setW(Math.max(0d, getWidth()));
		result.setS(getStyleKind().toMLBorderStyle());
		if (getDashPattern() != null) {
			result.getD().clear();
			for (Double d : getDashPattern()) {
				result.getD().add(d);
			}
			if (result.getD().size() == 0) {
				result.getD().add(3d);
			}
		} else {
			result.getD().add(3d);
		}

		return result;
	}

	public RepairContext makeRepairContext(Object parent) {
		return new RepairContext();
	}

	public void validate(ProblemList problemList, RepairContext repairContext) {
		if (getWidth() < 0d || ObjectWriter.isInvalid(getWidth())) {
			problemList.add(
				new BorderStyleProblem(this, strings[3], strings[5], PdfRepairConsequences.minor(strings[2]),
					repairContext, new WidthRepair(this))
			);
		}

		if (hasInvalidDashValue()) {
			problemList.add(
				new BorderStyleProblem(this, strings[4], strings[1], PdfRepairConsequences.minor(strings[6]),
					repairContext, new DashRepair(this))
			);
		}
	}

	private boolean hasInvalidDashValue() {
		if (getDashPattern() == null) { return false; }

		for (double d : getDashPattern()) {
			if (d < 0d) { return true; }
			if (ObjectWriter.isInvalid(d)) {
				return true;
			}
		}

		return false;
	}

private static final String[] strings;
	// Decodes the string table by XOR-ing each character with a five-entry key.
	static { String[] a = new String[7];
	String b ="";int i = -1;do{i++;
	char[] c = b.toCharArray();
	int i2 = 0;
	int l = c.length;
	if (l > 0)
	do{
		int k;
		switch (i2 % 5) {
			case 0: k = 62; break;
			case 1: k = 81; break;
			case 2: k = 14; break;
			case 3: k = 102; break;
			default: k = 101; break;
		}
		c[i2] ^= k;
		i2++;
	}while(i2 < l);
	a[i] = new String(c).intern();
	b = "";
	}while(i < a.length - 1);
	strings = a;
	}
}
