/*
 * A ReparationMechanism for PdfForm problems that gives a form a default text appearance. When
 * task runs, it builds a PdfTextAppearance from a fixed name and a size of 12.0 and sets it on the
 * form held by the repair context.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class DefaultAppearanceRepair extends ReparationMechanism<PdfForm, PdfFormRepairContext> {

	final PdfForm form;

	DefaultAppearanceRepair(PdfForm form)
	{
		this.form = form;
	}

	@Override
	public void task(Problem<PdfForm, PdfFormRepairContext> problem, PdfFormRepairContext ctx)
	{
		// Ignores the problem argument, so every problem routed here gets the same appearance,
		// replacing whatever default the context's form had.
		ctx.getForm().setDefaultAppearance(new PdfTextAppearance(defaultAppearanceName, 12.0));
	}

	/**
	 * Although it is declared after task, this static is set during class initialisation, so task
	 * always sees the decoded value.
	 */
	private final static String defaultAppearanceName = decode("");

	/** XOR-decodes an encoded string with a five-value rolling key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 108; break;
				case 1: key = 63; break;
				case 2: key = 125; break;
				case 3: key = 54; break;
				default: key = 54; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
