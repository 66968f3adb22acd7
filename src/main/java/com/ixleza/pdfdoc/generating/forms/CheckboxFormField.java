/*
 * A check-box field writes the button field type into /FT when it is projected.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldType;

/** A check-box field: a button field whose widgets are check boxes. */
public class CheckboxFormField extends BaseFormField {
	@Override
	public FieldType getFieldType() {
		return FieldType.BUTTON;
	}
}
