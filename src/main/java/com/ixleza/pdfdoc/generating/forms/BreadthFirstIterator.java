/*
 * Walks a form's elements level by level from its top-level fields, taking children from fields
 * only.
 */
package com.ixleza.pdfdoc.generating.forms;

/** The form elements of a form, breadth first. */
class BreadthFirstIterator extends TreeIterator<FormElement> {
	BreadthFirstIterator(BreadthFirstIterable iterable) {
		super(BreadthFirstIterable.getForm(iterable).getFields(), false);
	}

	@Override
	Iterable<FormElement> children(FormElement node) {
		return elementChildren(node);
	}
}
