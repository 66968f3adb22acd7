/*
 * Describes the widget of a choice field: list box or combo box, multi-selection, its choices, and
 * which of them are selected by index. makeFinalAnnot starts the mid-level form field as a choice
 * field. The shared widget code then fills in the names, flags and rectangle.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;

/** The widget of a choice field: a list box or a combo box, its choices and the selected ones. */
public class ChoiceWidgetAnnotation extends BaseWidgetAnnotation {
	/**
	 * A new widget is a list box until it is set otherwise.
	 */
	private ChoiceWidgetKind widgetKind = ChoiceWidgetKind.LIST_BOX;
	private boolean allowMultiSelect;
	private boolean autoGenerateBasicAppearance;
	private final List<ChoicePair> choices = new ArrayList<ChoicePair>();
	/**
	 * Each entry is a position in getChoices(), so removing or reordering choices means updating
	 * this list as well.
	 */
	private final List<Integer> currentSelection = new ArrayList<Integer>();

	public final ChoiceWidgetKind getWidgetKind() {
		return widgetKind;
	}

	public final void setWidgetKind(ChoiceWidgetKind value) {
		widgetKind = throwIfReadOnly(value);
	}

	public final boolean getAllowMultiSelect() {
		return allowMultiSelect;
	}

	public final void setAllowMultiSelect(boolean value) {
		allowMultiSelect = throwIfReadOnly(value);
	}

	/** whether a plain appearance is drawn for the widget when it has none */
	public final boolean getAutoGenerateBasicAppearance() {
		return autoGenerateBasicAppearance;
	}

	public final void setAutoGenerateBasicAppearance(boolean value) {
		autoGenerateBasicAppearance = throwIfReadOnly(value);
	}

	public final List<ChoicePair> getChoices() {
		return choices;
	}

	/** the indices of the selected choices */
	public final List<Integer> getCurrentSelection() {
		return currentSelection;
	}

	@AtalaInternal
	@Override
	public MarkupAnnotation makeFinalAnnot() {
		FormField field = new FormField();
		// Only the field type is set here; projectProperties in the base classes writes the
		// rectangle, contents, flags and names.
		field.setFT(FieldType.CHOICE);
		return field;
	}
}
