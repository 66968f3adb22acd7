/*
 * Static entry points for walking a PdfForm in depth-first or breadth-first order. The walk yields
 * either every FormElement or only the widget annotations. The widget variants check the form,
 * wrap it in the matching iterable, and pass it to convertSequence. convertSequence filters with
 * WidgetElementFilter and maps the result through WidgetConverter using IterableHelper.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.shared.IterableHelper;

public class FormVisitor {

	/**
	 * Entry 0 is the depth-first widget check's message, and entry 1 is the breadth-first one's.
	 */
	private static final String[] errorMessages = { decode(""), decode("") };

	/** XOR-decodes an encoded string with a five-value rolling key. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 116; break;
				case 1: key = 42; break;
				case 2: key = 101; break;
				case 3: key = 21; break;
				default: key = 93; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A null form is rejected by the DepthFirstIterable constructor, not here.
	 */
	public static Iterable<FormElement> depthFirst(PdfForm form)
	{
		return new DepthFirstIterable(form);
	}

	public static Iterable<FormElement> breadthFirst(PdfForm form)
	{
		return new BreadthFirstIterable(form);
	}

	public static Iterable<BaseWidgetAnnotation> widgetsDepthFirst(PdfForm form)
	{
		// Checking here makes a null form report this class's message before the iterable's own
		// check is reached.
		if (form == null)
			throw new IllegalArgumentException(errorMessages[0]);

		return convertSequence(new DepthFirstIterable(form));
	}

	public static Iterable<BaseWidgetAnnotation> widgetsBreadthFirst(PdfForm form)
	{
		if (form == null)
			throw new IllegalArgumentException(errorMessages[1]);

		return convertSequence(new BreadthFirstIterable(form));
	}

	/**
	 * Filters before converting, so WidgetConverter only receives elements the filter accepts. It
	 * is public, so any FormElement sequence can be narrowed the same way.
	 */
	public static Iterable<BaseWidgetAnnotation> convertSequence(Iterable<FormElement> elements)
	{
		Iterable<FormElement> filtered =
			IterableHelper.filteredSequence(elements, new WidgetElementFilter());

		return IterableHelper.convert(new WidgetConverter(), filtered);
	}

}
