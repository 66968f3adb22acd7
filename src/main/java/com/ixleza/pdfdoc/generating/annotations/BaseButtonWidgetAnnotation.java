/*
 * Gives every button widget its own empty appearance set at construction.
 */
package com.ixleza.pdfdoc.generating.annotations;

/** Base of the widgets of button fields, which are drawn by one appearance for each state. */
public abstract class BaseButtonWidgetAnnotation extends BaseWidgetAnnotation {
	protected BaseButtonWidgetAnnotation() {
		// Keeps getAppearance non-null until a caller replaces the set.
		setAppearance(new AppearanceSet());
	}
}
