/*
 * Holds a generated form's top-level elements and its default text appearance. Validation reports
 * a missing default appearance as a minor repairable problem, and its repair works through the
 * form repair context that this class creates.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.RepairableProblem;
import com.ixleza.validation.Validatable;

import java.util.ArrayList;
import java.util.List;

/** The interactive form of a generated document: its top-level fields and their default text appearance. */
public class PdfForm implements Validatable {
	private final List<FormElement> fields = new ArrayList<FormElement>();
	private PdfTextAppearance defaultAppearance;

	public final List<FormElement> getFields() {
		return fields;
	}

	public final PdfTextAppearance getDefaultAppearance() {
		return defaultAppearance;
	}

	public final void setDefaultAppearance(PdfTextAppearance value) {
		defaultAppearance = value;
	}

	/** the font and size of a default appearance string (/DA), such as "/Helv 12 Tf 0 g"; null without "Tf" */
	@AtalaInternal
	public static PdfTextAppearance dAStringToAPdfTextAppearance(PdfDocument document, ImportResourceInfo info, String da) {
		if (da == null) {
			return null;
		}
		// Trims the string and splits it on runs of whitespace, so extra spaces between operands
		// do not matter.
		String[] tokens = da.trim().split("\\s+");
		for (int i = 2; i < tokens.length; i++) {
			// Takes the first Tf whose operand two places back is a name, so "/Helv 12 Tf 0 g"
			// gives the font Helv at size 12.
			if (tokens[i].equals("Tf") && tokens[i - 2].startsWith("/")) {
				try {
					return new PdfTextAppearance(tokens[i - 2].substring(1), Double.parseDouble(tokens[i - 1]));
				} catch (NumberFormatException e) {
					// A size that is not a number ends the search with null instead of trying a
					// later Tf.
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public RepairContext makeRepairContext(Object root) {
		return new PdfFormRepairContext(this);
	}

	@Override
	public void validate(ProblemList problems, RepairContext context) {
		if (getDefaultAppearance() == null) {
			// The context is cast to the form repair context, which holds when it came from
			// makeRepairContext.
			problems.add(new RepairableProblem<PdfForm, PdfFormRepairContext>(this, "", "", PdfRepairConsequences.minor(""),
					(PdfFormRepairContext) context, new DefaultAppearanceRepair(this)));
		}
	}
}
