/*
 * Keeps only widget annotations, which are the leaves of a form tree, and a null element fails the
 * test.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;

import java.util.function.Predicate;

/** Accepts the form elements that are widget annotations. */
class WidgetElementFilter implements Predicate<FormElement> {
	@Override
	public boolean test(FormElement element) {
		return element instanceof BaseWidgetAnnotation;
	}
}
