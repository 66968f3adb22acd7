/*
 * A text-type form field that adds a text value, a default value, an alignment and a maximum
 * length to BaseFormField. initializeFromMLAcroFormField reads these from a field tree node after
 * the base class runs, and projectProperties writes them back as V, Q, MaxLen and DV. Boolean
 * options are not stored here; they live as field flags read and written through hasFlag and
 * setFlag. Every public setter passes its value through throwIfReadOnly before storing it.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.AnnotationTextAlignment;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FieldTree;
import com.ixleza.pdfdoc.midlevel.FieldTreeNode;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.products.AtalaInternal;

public class TextFormField extends BaseFormField {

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
				case 0: key = 114; break;
				case 1: key = 74; break;
				case 2: key = 52; break;
				case 3: key = 70; break;
				default: key = 8; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	@AtalaInternal
	public void initializeFromMLAcroFormField
		(PdfForm form,
		 PdfDocument doc,
		 FieldTree parent,
		 FieldTreeNode field)
	{
		// Runs the base initialisation before reading the text-specific entries.
		super.initializeFromMLAcroFormField(form, doc, parent, field);

		// assemble and assign the field text
		setTextValue(TextWidgetAnnotation.getTextFromStringOrStream
		             (com.ixleza.internals.reflection.TypeCast.as(field.getV(),String.class),
		              com.ixleza.internals.reflection.TypeCast.as(field.getV(),PdfStream.class)));

		// extract text alignment
		setTextAlignment(AnnotationTextAlignment.fromMLAnnotationQuadding
		                 (field.getQ()));
		// MaxLen goes through setMaximumLength, so a negative value from the node throws
		// IllegalArgumentException.
		setMaximumLength(field.getMaxLen());
		// Only a String DV is taken as the default text, whereas V above may come from either a
		// string or a stream.
		setDefaultTextValue
			(com.ixleza.internals.reflection.TypeCast.as(field.getDV(), String.class));
	}

	@Override
	@AtalaInternal
	public void projectProperties
		(PdfCatalog doc,
		 FieldTree parent,
		 FieldTreeNode field)
	{
		super.projectProperties(doc, parent, field);

		// V is written back as a plain string, even when it was read from a stream.
		field.setV(getTextValue());
		// Converts the alignment back to the node's quadding form, the reverse of
		// fromMLAnnotationQuadding used when reading.
		field.setQ(getTextAlignment().toMLAnnotationQuadding());
		field.setMaxLen(getMaximumLength());
		field.setDV(getDefaultTextValue());
	}

	@Override
	@AtalaInternal
	public FieldType getFieldType()
	{
		// A fixed answer, so every instance reports the text field type.
		return FieldType.TEXT;
	}

	/** <p>If true, this is a multi-line field</p> */
	public final boolean getIsMultiLine()
	{ return hasFlag(FieldFlag.MULTILINE); }
	/**
	 * The value passes through throwIfReadOnly before setFlag is reached.
	 */
	public final void setIsMultiLine(boolean value)
	{ setFlag(FieldFlag.MULTILINE, throwIfReadOnly(value)); }

	/** <p>if true, this is a password field.</p> */
	public final boolean getIsPassword()
	{ return hasFlag(FieldFlag.PASSWORD); }
	public final void setIsPassword(boolean value)
	{ setFlag(FieldFlag.PASSWORD, throwIfReadOnly(value)); }

	/** <p>if true, text is spell-checked.</p> */
	public final boolean getIsSpellChecked()
	{ return !hasFlag(FieldFlag.DO_NOT_SPELL_CHECK); }
	/**
	 * The underlying flag is negative, so the value is inverted: setIsSpellChecked(true) calls
	 * setFlag with false and clears DO_NOT_SPELL_CHECK.
	 */
	public final void setIsSpellChecked(boolean value)
	{ setFlag(FieldFlag.DO_NOT_SPELL_CHECK, throwIfReadOnly(!value)); }

	/** <p>if false, the field does not scroll.</p> */
	public final boolean getIsScrollable()
	{ return !hasFlag(FieldFlag.DO_NOT_SCROLL); }
	/**
	 * Inverted like spell checking: setIsScrollable(false) sets DO_NOT_SCROLL.
	 */
	public final void setIsScrollable(boolean value)
	{ setFlag(FieldFlag.DO_NOT_SCROLL, throwIfReadOnly(!value)); }

	/** <p>if true, text appears in columns.</p> */
	public final boolean getIsColumns()
	{ return hasFlag(FieldFlag.COMB); }
	/**
	 * The columns option is stored as the COMB flag.
	 */
	public final void setIsColumns(boolean value)
	{ setFlag(FieldFlag.COMB, throwIfReadOnly(value)); }

	/** <p>If true, the value is rich text.</p> */
	public final boolean getIsRichText()
	{ return hasFlag(FieldFlag.RICH_TEXT); }
	/**
	 * Pairs with getIsRichText despite the doubled Is in its name.
	 */
	public final void setIsIsRichText(boolean value)
	{ setFlag(FieldFlag.RICH_TEXT, throwIfReadOnly(value)); }

	/** <p>If true, the field is a file-selection field.</p> */
	public final boolean getIsFileSelection()
	{ return hasFlag(FieldFlag.FILE_SELECT); }
	/**
	 * The file-selection option is stored as the FILE_SELECT flag.
	 */
	public final void setIsFileSelection(boolean value)
	{ setFlag(FieldFlag.FILE_SELECT, throwIfReadOnly(value)); }	

	/**
	 * The public getter and setter go through private read and write helpers, and only the public
	 * setter applies the read-only check.
	 */
	private String textValue;
	private String readTextValue()
	{ return textValue; }
	private void writeTextValue(String textValue)
	{ this.textValue = textValue; }
	public final String getTextValue()
	{ return readTextValue(); }
	public final void setTextValue(String value)
	{ writeTextValue(throwIfReadOnly(value)); }

	private String defaultTextValue;
	private String readDefaultTextValue()
	{ return defaultTextValue; }
	private void writeDefaultTextValue(String defaultTextValue)
	{ this.defaultTextValue = defaultTextValue; }
	public final String getDefaultTextValue()
	{ return readDefaultTextValue(); }
	public final void setDefaultTextValue(String value)
	{ writeDefaultTextValue(throwIfReadOnly(value)); }

	/**
	 * Starts as LEFT, so a field never initialised from a node projects left alignment.
	 */
	private AnnotationTextAlignment alignment =
		AnnotationTextAlignment.LEFT;
	private AnnotationTextAlignment readAlignment()
	{ return alignment; }
	private void writeAlignment(AnnotationTextAlignment alignment)
	{ this.alignment = alignment; }

	public final AnnotationTextAlignment getTextAlignment()
	{ return readAlignment(); }
	public final void setTextAlignment(AnnotationTextAlignment alignment)
	{ writeAlignment(throwIfReadOnly(alignment)); }

	/**
	 * Defaults to zero until it is set or read from a node.
	 */
	private int maximumLength;
	public final int getMaximumLength()
	{ return maximumLength; }
	/**
	 * The read-only check runs first, then the range check. For example, -1 throws and leaves the
	 * old value, while 0 is accepted and stored.
	 */
	public final void setMaximumLength(int maximumLength)
	{
		if (throwIfReadOnly(maximumLength) < 0)
			throw new IllegalArgumentException(errorMessage);

		this.maximumLength = maximumLength;
	}

}
