/*
 * Makes field-tree nodes iterable breadth first, and every call to iterator starts over from the
 * root's top-level fields.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldTree;

import java.util.Iterator;

/** The nodes of a field tree, breadth first. */
public class BFNodeVisitor implements Iterable<Object> {
	private final FieldTree root;

	public BFNodeVisitor(FieldTree root) {
		// A null root is refused at once instead of failing on the first walk.
		if (root == null)
			throw new IllegalArgumentException();
		this.root = root;
	}

	@Override
	public Iterator<Object> iterator() {
		return new TreeIterator<Object>(root.getFields(), false) {
			@Override
			Iterable<Object> children(Object node) {
				return nodeChildren(node);
			}
		};
	}
}
