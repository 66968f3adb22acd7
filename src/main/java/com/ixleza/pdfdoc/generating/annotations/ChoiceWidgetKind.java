package com.ixleza.pdfdoc.generating.annotations;

/** How a choice widget shows its choices. */
public enum ChoiceWidgetKind {
	/** a scrolling list */
	LIST_BOX,
	/** a drop-down list with an editable text box (a combo box) */
	POPUP_SELECTION_WITH_TEXT
}
