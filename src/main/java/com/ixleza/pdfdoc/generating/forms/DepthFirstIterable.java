/*
 * Makes a PdfForm usable in a for-each loop that walks its elements depth-first. The constructor
 * rejects a null form. Each call to iterator hands this wrapper to a new DepthFirstIterator, and
 * getForm exposes the held form to other code in the package.
 */
package com.ixleza.pdfdoc.generating.forms;

import java.util.Iterator;

class DepthFirstIterable implements Iterable<FormElement> {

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
				case 0: key = 50; break;
				case 1: key = 21; break;
				case 2: key = 118; break;
				case 3: key = 46; break;
				default: key = 115; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Checking here means every iterator built later receives a wrapper that holds a form.
	 */
	public DepthFirstIterable(PdfForm form)
	{
		if (form == null)
			throw new IllegalArgumentException(errorMessage);

		this.form = form;
	}

	@Override
	public Iterator<FormElement> iterator()
	{
		// Builds a new iterator on every call instead of reusing one.
		return new DepthFirstIterator(this);
	}

	/**
	 * Static and package-level, so the iterator can read the form without the field becoming
	 * public.
	 */
	static PdfForm getForm(DepthFirstIterable iterable)
	{
		return iterable.form;
	}

}
