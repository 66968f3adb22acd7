/*
 * Makes a FieldTree usable in a for-each loop that visits its nodes depth-first as plain Objects.
 * The constructor rejects a null root. Each call to iterator passes this visitor to a new
 * DepthFirstNodeIterator, and getRoot hands the stored tree to package code.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.FieldTree;

import java.util.Iterator;

public class DFNodeVisitor implements Iterable<Object> {

	private FieldTree root;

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
				case 0: key = 32; break;
				case 1: key = 39; break;
				case 2: key = 70; break;
				case 3: key = 18; break;
				default: key = 82; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A null root fails here, so no iterator is ever created from a visitor without a tree.
	 */
	public DFNodeVisitor(FieldTree root)
	{
		if (root == null)
			throw new IllegalArgumentException(errorMessage);

		this.root = root;
	}

	@Override
	public Iterator<Object> iterator()
	{
		// Each call yields a separate iterator object rather than a shared one.
		return new DepthFirstNodeIterator(this);
	}

	/**
	 * Static package-level accessor that returns the tree without exposing the field.
	 */
	static FieldTree getRoot(DFNodeVisitor visitor)
	{
		return visitor.root;
	}

}
