/*
 * Chooses between two node orders over a FieldTree. The constructor stores an order flag and a
 * non-null root. Each iterator call then builds either a DFNodeVisitor or a BFNodeVisitor for that
 * root and returns that visitor's iterator.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldTree;
import com.ixleza.products.AtalaInternal;

import java.util.Iterator;

@AtalaInternal
public class FormElementIterable implements Iterable<Object> {

	private boolean depthFirst;
	/**
	 * Package-visible and not final, so code in the package can read or replace the tree used by
	 * later iterator calls.
	 */
	FieldTree root;

	private static final String errorMessage = decode("");

	/** XOR-decodes an encoded string with a five-value rolling key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 61; break;
				case 1: key = 37; break;
				case 2: key = 81; break;
				case 3: key = 82; break;
				default: key = 40; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The order flag is stored before the null check, but a null root still aborts construction
	 * with IllegalArgumentException.
	 */
	public FormElementIterable(boolean depthFirst, FieldTree root)
		throws Exception
	{
		this.depthFirst = depthFirst;

		if (root == null)
			throw new IllegalArgumentException(errorMessage);

		this.root = root;
	}

	@Override
	public Iterator<Object> iterator()
	{
		// Reads the current root field on each call; true picks depth-first, and false picks
		// breadth-first.
		return depthFirst
				? new DFNodeVisitor(root).iterator()
				: new BFNodeVisitor(root).iterator();
	}

}
