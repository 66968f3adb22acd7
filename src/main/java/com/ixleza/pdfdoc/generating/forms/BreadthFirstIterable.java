/*
 * Makes a PdfForm usable in a for-each loop that walks its elements breadth-first. The constructor
 * rejects a null form. Each call to iterator hands this wrapper to a new BreadthFirstIterator, and
 * getForm exposes the held form to other code in the package.
 */
package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;

class BreadthFirstIterable implements Iterable<FormElement>{

	private PdfForm form;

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
				case 0: key = 63; break;
				case 1: key = 91; break;
				case 2: key = 66; break;
				case 3: key = 75; break;
				default: key = 32; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Checking here means every iterator built later receives a wrapper that holds a form.
	 */
	public BreadthFirstIterable(PdfForm form)
	{
		if (form == null)
			throw new IllegalArgumentException(errorMessage);

		this.form = form;
	}

	@Override
	public Iterator<FormElement> iterator()
	{
		// Builds a new iterator on every call instead of reusing one.
		return new BreadthFirstIterator(this);
	}

	/**
	 * Static and package-level, so the form is reachable by the iterator without being exposed
	 * publicly.
	 */
	static PdfForm getForm(BreadthFirstIterable iterable)
	{
		return iterable.form;
	}

}
