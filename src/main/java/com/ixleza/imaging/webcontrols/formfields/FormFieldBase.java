/*
 * Converts a PDF form widget annotation to and from a keyed table of its properties. One
 * constructor reads these from an annotation: geometry, page rotation, plain and CMYK colors, text
 * appearance, border, hidden and locked flags, and value-change JavaScript. The other rebuilds the
 * table from a parsed map, wrapping the text and border entries in their own table types.
 * ImportInto then writes colors, border, text appearance and flags back onto a widget, but not its
 * position or rotation. All instances share the static key strings, which are set once when the
 * class loads.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.imaging.webcontrols.JSON.JsonObject;
import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.actions.PdfJavaScriptAction;
import com.ixleza.pdfdoc.generating.annotations.AnnotationBorder;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.BorderStyle;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

abstract class FormFieldBase extends FormElementHashtable {

	private static final long serialVersionUID = 1L;

	// removes whitespace that is not inside single or double quotes
	private String stripWhitespace(String code)
	{
		StringBuilder sb = new StringBuilder(code);
		Boolean closedSingleQuotes = false;
		Boolean closedDoubleQuotes = false;
		// Walks backwards so that deleting a character never shifts the indices still to be
		// visited. Quotes themselves are kept. For example, x = 'a b' becomes x='a b'.
		for (int i = sb.length() - 1; i >= 0; i--)
		{
			if (sb.charAt(i) == '"')
			{
				// A quote preceded by a backslash counts as escaped and leaves the flag unchanged.
				// The i == 0 test guards the lookback at the start of the string.
				if (i == 0 || sb.charAt(i - 1) != '\\')
				{
					closedDoubleQuotes = !closedDoubleQuotes;
				}
			}
			else if (sb.charAt(i) == '\'')
			{
				if (i == 0 || sb.charAt(i - 1) != '\\')
				{
					closedSingleQuotes = !closedSingleQuotes;
				}
			}
			else if (!closedSingleQuotes && !closedDoubleQuotes)
			{
				if (Character.isWhitespace(sb.charAt(i)))
				{
					sb.delete(i, i + 1);
				}
			}
		}
		return sb.toString();
	}

    protected FormFieldBase(PdfForm form, GlobalResources resources, BaseWidgetAnnotation field)
	
    {
        super(form, resources, field);
        // Position and size come from the resolution-adjusted rectangle, while the text appearance
        // below is built from the field's own bounds.
        Rectangle2D bounds = GetRectangleForResolution(field);
        put(LeftField, bounds.getMinX());
        put(TopField, bounds.getMinY());
        put(WidthField, bounds.getWidth());
        put(HeightField, bounds.getHeight());
        put(RotationField, field.getParentPage().getRotation().getValue());
        put(ColorField, ColorToString(field.getColor()));
        // The CMYK form is stored beside the generic color string so that ImportInto can restore a
        // CMYK field without leaving its color space.
        PdfCmykColor cmyk = TypeCast.as(field.getColor(), PdfCmykColor .class);
        put(CmykColorField, CmykColorToString(cmyk));
        put(BackgroundColorField, ColorToString(field.getBackgroundColor()));
        PdfCmykColor cmykBackground = TypeCast.as(field.getBackgroundColor(), PdfCmykColor .class);
        put(CmykBackgroundColorField, CmykColorToString(cmykBackground));
        PdfTextAppearanceHashtable textHash = new PdfTextAppearanceHashtable(field.getDefaultTextAppearance(), form.getDefaultAppearance(), field.getBounds(), resources.getFonts());
        put(TextField, textHash);
        BorderHashtable borderHash = new BorderHashtable(field.getBorderColor(), field.getBorderStyle(), field.getBorder());
        put(BorderField, borderHash);
        put(HiddenField, field.getHidden());
        put(LockedField, field.getLocked());
        
        ArrayList<String> jsActions = new ArrayList<String>();
        
        // Keeps only the JavaScript actions among the value-changing actions, in their listed
        // order, each with its unquoted whitespace removed.
        for(int i = 0; i < field.getAdditionalActions().getOnFieldValueChanging().size(); i++)
        {
        	if(field.getAdditionalActions().getOnFieldValueChanging().get(i) instanceof PdfJavaScriptAction)
        	{
        		jsActions.add(stripWhitespace(((PdfJavaScriptAction)field.getAdditionalActions().getOnFieldValueChanging().get(i)).getCode()));       		
        	}
        }
        
        // The events entry is written only when at least one script was found, so a field without
        // scripts carries no events key.
        if(jsActions.size() > 0)
        {
        	Hashtable <String, Object> eventsHash = new Hashtable <String, Object>();
        	eventsHash.put(OnValueChangeField, jsActions);
        	put(EventsField, eventsHash);
        }
    }

    protected FormFieldBase(HashMap hashtable)
	{
		super(hashtable);
		
		// Runs after super(hashtable), and the cast assumes String keys. Every entry goes through
		// ImportDictionaryEntry, so the text and border values become the table types that
		// ImportInto later casts to.
		for (String key : (Set<String>) hashtable.keySet())
		{
			ImportDictionaryEntry(new DictionaryEntry(key, hashtable.get(key)));
		}
	}

	public static String LeftField = "";
	public static String TopField = "";
	public static String WidthField;
	public static String HeightField;
	public static String ColorField;
	public static String CmykColorField;
	public static String BackgroundColorField;
	public static String CmykBackgroundColorField;
	public static String TextField;//in-out=deep
	public static String BorderField;//in-out=deep
	public static String HiddenField;
	public static String LockedField;
	public static String RotationField;
	public static String EventsField;

	//events child fields
	public static String OnValueChangeField;

	/**
	 * Assigns the remaining keys once at class load, before any instance can read them.
	 */
	static
	{
		WidthField = decode("");
		HeightField = decode("");
		ColorField = decode("");
		CmykColorField = decode("");
		BackgroundColorField = decode("");
		CmykBackgroundColorField = decode("");
		TextField = decode("");
		BorderField = decode("");
		HiddenField = decode("");
		LockedField = decode("");
		RotationField = decode("");
		EventsField = decode("");
		OnValueChangeField = decode("");
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded)
	{
		// Each character is XORed with a key chosen by its index modulo 5. For example, index 7
		// gives 7 % 5 = 2, so key 100. Applying the method twice returns the input, and interning
		// lets every use of a key share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void ImportInto(PdfForm form, FormElement element, GlobalResources resources) throws IOException
    {
        super.ImportInto(form, element, resources);
        // Only widget annotations receive these values; for any other element only the base import
        // runs.
        BaseWidgetAnnotation field = TypeCast.as(element, BaseWidgetAnnotation.class);
        if (field != null)
        {
            //rectangle and rotation are not imported

            //set colors
            
            BorderHashtable border = (BorderHashtable)get(BorderField);
            // a field without a border takes the one the table holds
            if (field.getBorderStyle() == null && (border.get(BorderHashtable.ThicknessField) != null || border.get(BorderHashtable.StyleField) != null))
            {
                // An empty style or border object is created only when the table holds a value for
                // it, so that border.ImportInto has a target to fill.
                field.setBorderStyle(new BorderStyle());
            }
            if (field.getBorder() == null && (border.get(BorderHashtable.HorizCornerField) != null || border.get(BorderHashtable.VertCornerField) != null))
            {
                field.setBorder(new AnnotationBorder());
            }

            // import border helper
        	try
			{
				// The border entry must be a BorderHashtable, which both constructors ensure. Its
				// color is applied after its style and border values.
				border.ImportInto(null, field.getBorderStyle(), field.getBorder());
				field.setBorderColor(border.getBorderColor());

				// The exact class of the field's current color decides the path. A CMYK color is
				// rebuilt from the CMYK string; anything else, including null, is rebuilt from the
				// generic color string.
				if(field.getColor() != null && field.getColor().getClass() == PdfCmykColor.class)
				{
					field.setColor(StringToCmykColor(getString(CmykColorField)));
				}
				//otherwise, use simple rgb import
				else
				{
					field.setColor(StringToColor(getString(ColorField)));
				}

				// Makes the same CMYK-or-generic choice for the background color, based on its own
				// current class.
				if(field.getBackgroundColor() != null && field.getBackgroundColor().getClass() == PdfCmykColor.class)
				{
					field.setBackgroundColor(StringToCmykColor(getString(CmykBackgroundColorField)));
				}
				//otherwise, use simple rgb import
				else
				{
					field.setBackgroundColor(StringToColor(getString(BackgroundColorField)));
				}
			} catch (RuntimeException e)
			{
				throw e;
			}

            //Import the text appearance and set it
            PdfTextAppearanceHashtable textHash = (PdfTextAppearanceHashtable) get(TextField);
            
            // The helper may replace the appearance object, so it is passed in a holder and the
            // result is read back afterwards.
            AtomicReference<PdfTextAppearance> appearance = new AtomicReference<PdfTextAppearance>(field.getDefaultTextAppearance());
            textHash.ImportInto(appearance, resources.getFonts());

            field.setDefaultTextAppearance(appearance.get());

            //handle hidden and locked
            field.setHidden(this.getBoolean(HiddenField));
            field.setLocked(getBoolean(LockedField));
            
        }
    }
	
	/**
	 * Values under TextField and BorderField must be parsed JSON objects and are rebuilt as nested
	 * tables. Any other value is stored as given, replacing any earlier entry with the same key.
	 */
	protected void ImportDictionaryEntry(DictionaryEntry entry)
	{
		//Import text appearance
		if(TextField.equals(entry.Key))
		{
			JsonObject text = (JsonObject) entry.Value;
			
			put(entry.Key, new PdfTextAppearanceHashtable(text.getHashMap()));
		}
		else if(BorderField.equals(entry.Key))
		{
			//import border
			JsonObject border = (JsonObject) entry.Value;
			put(entry.Key, new BorderHashtable(border.getHashMap()));
		}
		else
		{
			put(entry.Key, entry.Value);
		}
	}
}
