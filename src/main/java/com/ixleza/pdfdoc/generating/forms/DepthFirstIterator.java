/*
 * Walks a form's elements in pre-order from its top-level fields, each field before its children
 * and widgets as leaves.
 */
package com.ixleza.pdfdoc.generating.forms;

/** The form elements of a form, depth first. */
class DepthFirstIterator extends TreeIterator<FormElement> {
	DepthFirstIterator(DepthFirstIterable iterable) {
		super(DepthFirstIterable.getForm(iterable).getFields(), true);
	}

	@Override
	Iterable<FormElement> children(FormElement node) {
		return elementChildren(node);
	}
}
