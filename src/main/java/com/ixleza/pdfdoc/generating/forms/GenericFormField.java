/*
 * A grouping field returns no field type, so projection writes null for /FT.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldType;

/** A field that only groups other fields and widgets; its kids give the type. */
public class GenericFormField extends BaseFormField {
	@Override
	public FieldType getFieldType() {
		return null;
	}
}
