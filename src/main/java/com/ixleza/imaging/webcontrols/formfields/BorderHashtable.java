/*
 * Stores a border's color, CMYK color, thickness, style name and corner radii under static key
 * names in a hashtable. One constructor fills the table from PDF border objects. The other copies
 * an existing map. getBorderColor and ImportInto read the entries back, and any entry may be
 * absent. Style names pass through styleKindName on write and parseStyleKind on read.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.annotations.AnnotationBorder;
import com.ixleza.pdfdoc.generating.annotations.BorderStyle;
import com.ixleza.pdfdoc.generating.annotations.BorderStyleKind;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;

import java.util.HashMap;
import java.util.Set;

public class BorderHashtable extends BasePdfHashtable
{

  private static final long serialVersionUID = 1L;

  public static String ColorField;
  public static String CmykColorField;
  public static String ThicknessField;
  public static String StyleField;
  public static String HorizCornerField;
  public static String VertCornerField;

  private static final String beveledName;
  static
  {
    String[] encoded = { "", "", "", "", "", "", "" };

    // each string is XOR-masked with a repeating five-character key
    for (int encodedIdx = 0; encodedIdx < encoded.length; encodedIdx++)
    {
      char[] encodedChars = encoded[encodedIdx].toCharArray();

      for (int x = 0; x < encodedChars.length; x++)
      {
        char c;

        switch (x % 5)
        {
          case 0:
            c = (char)63;
            break;
          case 1:
            c = (char)57;
            break;
          case 2:
            c = (char)82;
            break;
          case 3:
            c = (char)20;
            break;
          default:
            c = (char)2;
            break;
        }

        encodedChars[x] = (char)(encodedChars[x] ^ c);
      }

      encoded[encodedIdx] = new String(encodedChars).intern();
    }

    beveledName = encoded[0];
    ColorField = encoded[1];
    CmykColorField = encoded[2];
    ThicknessField = encoded[3];
    StyleField = encoded[4];
    HorizCornerField = encoded[5];
    VertCornerField = encoded[6];
  }

  /**
   * Every kind falls to the default branch, so the name always comes from EnumToString.
   */
  static private String styleKindName(final BorderStyleKind kind) {
    switch(kind)
    {

      default:
        return EnumToString(kind);
    }
  }

  /**
   * Tries three matches in order and never throws for an unmatched name. For example, "none" fails
   * the exact enum lookup, is upper-cased to "NONE", and matches. A null argument fails every step
   * and yields NONE.
   */
  private static BorderStyleKind parseStyleKind(String s)
  {
    try {
        // The special beveled name is checked before any enum lookup.
        if (beveledName.equals(s))
        {
          return BorderStyleKind.BEVELED;
        }

      } catch (Exception e) { throw e; }

      try
      {
        return Enum.valueOf(BorderStyleKind.class, s);
      }
      catch (Exception ignored)
      { }

      try 
      {
        s = s.toUpperCase();
        return Enum.valueOf(BorderStyleKind.class, s);
      }
      catch (Exception ignored2)
      { }

      // This is the fallback when the name matches no constant, even after upper-casing.
      return BorderStyleKind.NONE;
  }

  public BorderHashtable(PdfColor borderColor, BorderStyle style, AnnotationBorder borderRadius) 
  {
    super();
    // The color and the CMYK color are both written, so a reader can fall back from one to the
    // other.
    put(ColorField, ColorToString(borderColor));
    put(CmykColorField, CmykColorToString(
        TypeCast.as(borderColor, PdfCmykColor.class)));
    // Thickness and style entries exist only when a style is given; otherwise the keys are left
    // out.
    if (style != null) 
    {
      put(ThicknessField, style.getWidth());
      put(StyleField, styleKindName(style.getStyleKind()));
    }
    if (borderRadius != null) 
    {
      put(HorizCornerField, borderRadius.getHorizontalCornerRadius());
      put(VertCornerField, borderRadius.getVerticalCornerRadius());
    }
  }

  /**
   * Every key of the map is copied as is, with no parsing of its values.
   */
  public BorderHashtable(HashMap value) 
  {
    super();
    Set<String> keys = value.keySet();
    for (String key : keys) 
    {
      this.put(key, value.get(key));
    }
  }

  public PdfColor getBorderColor() 
  {
    PdfColor color = StringToColor(getString(ColorField));
    // The CMYK string is parsed only when the plain color string yields null and a CMYK entry is
    // present.
    if (color == null && get(CmykColorField) != null) 
    {
      color = StringToCmykColor(getString(CmykColorField));
    }
    return color;
  }

  public void ImportInto(PdfColor borderColor, BorderStyle style, AnnotationBorder radius) 
  {
    if (style == null)
    {
      // If only the style name is present, the width stays 0.
      if (get(ThicknessField) != null || get(StyleField) != null) 
      {
        style = new BorderStyle();
        double thickness = 0;
        if (get(ThicknessField) != null)
        {
          thickness = getDouble(ThicknessField);
        }
        style.setWidth(thickness);
        style.setStyleKind(parseStyleKind(getString(StyleField)));
      }
    }

    // A radius entry that is absent counts as 0. For example, only a horizontal value of 5 gives
    // corners (5, 0).
    if (get(HorizCornerField) != null || get(VertCornerField) != null)
    {
      double horizontalRadius = 0;
      double verticalRadius = 0; 
      if (get(HorizCornerField) != null)
      {
        horizontalRadius = getDouble(HorizCornerField);
      }
      if (get(VertCornerField) != null)
      {
        verticalRadius = getDouble(VertCornerField);
      }
      if (radius == null)
      {
        radius = new AnnotationBorder();
      }
      radius.setHorizontalCornerRadius(horizontalRadius);
      radius.setVerticalCornerRadius(verticalRadius);
    }

    // Thickness and style are applied again here, so this step also runs when the caller passed a
    // non-null style.
    if (get(ThicknessField) != null)
    {
      if (style == null) 
      {
        style = new BorderStyle();
      }
      style.setWidth(getDouble(ThicknessField));
    }
    if (get(StyleField) != null)
    {
      if (style == null) 
      {
        style = new BorderStyle();
      }
      style.setStyleKind(parseStyleKind(getString(StyleField)));
    }
  }
}
