/*
 * Casts a form element to a widget annotation, so any element that is not a widget throws
 * ClassCastException; filter first.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;

import java.util.function.Function;

/** A form element that is a widget annotation, as one. */
class WidgetConverter implements Function<FormElement, BaseWidgetAnnotation> {
	@Override
	public BaseWidgetAnnotation apply(FormElement element) {
		return (BaseWidgetAnnotation) element;
	}
}
