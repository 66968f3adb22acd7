/*
 * Base of generated form fields, holding the partial name, a flag set and child elements. Values
 * come in from a mid-level field-tree node through initializeFromMLAcroFormField and go back out
 * through projectProperties, and subclasses supply only the field type.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldTree;
import com.ixleza.pdfdoc.midlevel.FieldTreeNode;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** Base of the form fields: the field's name, its flags and the elements under it. */
public abstract class BaseFormField implements FormElement {
	private String name;
	/**
	 * Starts empty, so a new field has no flags until they are set.
	 */
	private EnumSet<FieldFlag> flags = EnumSet.noneOf(FieldFlag.class);
	/**
	 * Returned live by getChildren, so adding to that list changes this field's children.
	 */
	private final List<FormElement> children = new ArrayList<FormElement>();

	/** the partial name of the field (/T) */
	public final String getName() {
		return name;
	}

	public final void setName(String value) {
		name = throwIfReadOnly(value);
	}

	/** the fields and widgets under this field */
	public final List<FormElement> getChildren() {
		return children;
	}

	@AtalaInternal
	public void initializeFromMLAcroFormField(PdfForm form, PdfDocument doc, FieldTree parent, FieldTreeNode field) {
		name = field.getT();
		// Copies the node's flags, so later changes here do not touch the node.
		flags = EnumSet.copyOf(field.getFf());
	}

	@AtalaInternal
	public void projectProperties(PdfCatalog doc, FieldTree parent, FieldTreeNode field) {
		field.setT(name);
		field.setFT(getFieldType());
		// Copied again, so the node and this field never share one flag set.
		field.setFf(EnumSet.copyOf(flags));
	}

	/** the type of the field (/FT); null for a field whose kids give it */
	@AtalaInternal
	public abstract FieldType getFieldType();

	/** whether the flag is set */
	protected final boolean hasFlag(FieldFlag flag) {
		return flags.contains(flag);
	}

	/** sets or clears the flag */
	protected final void setFlag(FieldFlag flag, boolean set) {
		if (set) {
			flags.add(flag);
		} else {
			flags.remove(flag);
		}
	}

	/** the value to set; generated form fields are writable, so nothing is refused */
	protected final <T> T throwIfReadOnly(T value) {
		return value;
	}
}
