/*
 * Base of the form and field-tree walks: subclasses say how to reach a node's children, and one
 * deque of pending nodes drives both orders. Children are looked up only when their node is
 * returned, so changes beneath nodes not yet reached are seen.
 */
package com.ixleza.pdfdoc.generating.forms;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a tree from its roots, depth first (each node before its children) or breadth first. */
abstract class TreeIterator<T> implements Iterator<T> {
	private final Deque<T> pending = new ArrayDeque<T>();
	private final boolean depthFirst;

	TreeIterator(Iterable<? extends T> roots, boolean depthFirst) {
		this.depthFirst = depthFirst;
		for (T t : roots) {
			pending.addLast(t);
		}
	}

	/** the children of a node, in order */
	abstract Iterable<? extends T> children(T node);

	@Override
	public boolean hasNext() {
		return !pending.isEmpty();
	}

	@Override
	public T next() {
		if (pending.isEmpty()) {
			throw new NoSuchElementException();
		}
		T node = pending.removeFirst();
		Iterable<? extends T> kids = children(node);
		// Kids are pushed onto the front in reverse, so they come out in their own order before
		// the node's later siblings. With kids A, B and C, the front becomes A, B, C.
		if (depthFirst) {
			Deque<T> reversed = new ArrayDeque<T>();
			for (T kid : kids) {
				reversed.addFirst(kid);
			}
			for (T kid : reversed) {
				pending.addFirst(kid);
			}
		} else {
			// Breadth first appends the kids behind everything already queued.
			for (T kid : kids) {
				pending.addLast(kid);
			}
		}
		return node;
	}

	/** the children of a form element: those of a field, none for a widget */
	static Iterable<FormElement> elementChildren(FormElement e) {
		return e instanceof BaseFormField ? ((BaseFormField) e).getChildren() : Collections.<FormElement>emptyList();
	}

	/** the kids of a field-tree node, none for a widget */
	static Iterable<Object> nodeChildren(Object node) {
		return node instanceof com.ixleza.pdfdoc.midlevel.FieldTreeNode
				? Collections.<Object>unmodifiableList(((com.ixleza.pdfdoc.midlevel.FieldTreeNode) node).getKids())
				: Collections.emptyList();
	}
}
