/*
 * Supplies the product identity passed to the licensing base class: two strings decoded at class
 * load with a repeating XOR key, plus an integer array with no elements.
 */
package com.ixleza.products.office;

import com.ixleza.products.Identity;

public class JoltOfficeIdentity extends Identity
{
	private static final int[] KEY = { 13, 2, 119, 112, 85 };

	private static final String[] strings =
	{
		decode(""),
		decode("")
	};

	// Each character is XOR-ed with the repeating key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ KEY[i % KEY.length]);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	JoltOfficeIdentity()
	{
		super(strings[0],
			  strings[1],
			  new int[] {
		    } 
		);
	}
}
