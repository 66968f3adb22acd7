/*
 * Walks a field tree in pre-order from the root's fields, descending only into the kids of
 * field-tree nodes.
 */
package com.ixleza.pdfdoc.generating.forms;

/** The nodes of a field tree, depth first. */
class DepthFirstNodeIterator extends TreeIterator<Object> {
	DepthFirstNodeIterator(DFNodeVisitor visitor) {
		super(DFNodeVisitor.getRoot(visitor).getFields(), true);
	}

	@Override
	Iterable<Object> children(Object node) {
		return nodeChildren(node);
	}
}
