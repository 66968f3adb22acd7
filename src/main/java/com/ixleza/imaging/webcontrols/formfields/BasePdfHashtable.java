/*
 * Base for the form-field tables exchanged with the web viewer: a HashMap with typed getters that
 * accept either native values or their text, plus converters between PDF colours and text. Device
 * gray, RGB and CMYK colours are all written as #RRGGBB, but StringToColor always reads that text
 * back as RGB, so a CMYK colour sent through ColorToString returns as RGB. CmykColorToString and
 * StringToCmykColor keep all four CMYK channels.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorValue;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;

import java.util.HashMap;

/**
 * A table of named values that the web viewer receives as JSON and sends back edited; values may be null.
 * Colours are "#RRGGBB" text, CMYK colours four comma-separated components from 0 to 1.
 */
abstract class BasePdfHashtable extends HashMap<String, Object> {

  private static final long serialVersionUID = 1L;

  public String getString(String key) {
    Object value = get(key);
    return value == null ? null : value.toString();
  }

  /**
   * A Number is used directly and anything else is parsed from its text, so a missing key parses
   * "null" and throws NumberFormatException.
   */
  public double getDouble(String key) {
    Object value = get(key);
    return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
  }

  /**
   * A missing or unrecognised value gives false, since Boolean.parseBoolean accepts only "true",
   * in any letter case.
   */
  public boolean getBoolean(String key) {
    Object value = get(key);
    return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
  }

  /**
   * Uses the constant's declared name, not its toString, and gives null for null.
   */
  protected static String EnumToString(Enum<?> value) {
    return value == null ? null : value.name();
  }

  /** the colour as "#RRGGBB"; null for no colour or a colour in a colour space resource */
  protected String ColorToString(PdfColor color) {
    // Only device colour spaces convert. Anything that is not a PdfColorValue, or that uses a
    // non-device space, gives null.
    if (!(color instanceof PdfColorValue) || !((PdfColorValue) color).isDeviceColorSpace()) {
      return null;
    }
    double[] ch = ((PdfColorValue) color).getChannels();
    switch (((PdfColorValue) color).getColorSpace()) {
      case DEVICE_GRAY:
        return hex(ch[0], ch[0], ch[0]);
      case DEVICE_RGB:
        return hex(ch[0], ch[1], ch[2]);
      case DEVICE_CMYK:
        // Converts CMYK to RGB as (1 - c) * (1 - k) per channel. For example, c 0.2, m 0, y 1 and
        // k 0.5 give 0.4, 0.5 and 0, which is written #668000.
        return hex((1 - ch[0]) * (1 - ch[3]), (1 - ch[1]) * (1 - ch[3]), (1 - ch[2]) * (1 - ch[3]));
      default:
        return null;
    }
  }

  private static String hex(double r, double g, double b) {
    // Channels run from 0 to 1 and Math.round gives a long for %X, so 0.5 times 255 = 127.5 rounds
    // to 128, which is 80.
    return String.format("#%02X%02X%02X", Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
  }

  protected String CmykColorToString(PdfCmykColor color) {
    if (color == null) {
      return null;
    }
    double[] ch = color.getChannels();
    // Joins the channels as plain Double text, for example 0.0,0.5,1.0,0.25, which is the form
    // StringToCmykColor reads back.
    return ch[0] + "," + ch[1] + "," + ch[2] + "," + ch[3];
  }

  /** the RGB colour of "#RRGGBB" text; null for anything else */
  protected PdfColor StringToColor(String value) {
    // Requires exactly six hex digits after '#', so shorthand forms and colour names give null.
    if (value == null || !value.matches("#[0-9A-Fa-f]{6}")) {
      return null;
    }
    int rgb = Integer.parseInt(value.substring(1), 16);
    // Six digits never set bits above 24, so rgb >> 16 needs no mask. For example, #FF8000 gives
    // 1.0, 128/255 (about 0.502) and 0.
    return new PdfRgbColor((rgb >> 16) / 255d, (rgb >> 8 & 0xFF) / 255d, (rgb & 0xFF) / 255d);
  }

  /** the CMYK colour of four comma-separated numbers; null for anything else */
  protected PdfCmykColor StringToCmykColor(String value) {
    // null becomes zero parts and so gives null. Any count of comma-separated parts other than
    // four also gives null.
    String[] parts = value == null ? new String[0] : value.split(",");
    try {
      return parts.length != 4 ? null : new PdfCmykColor(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
          Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
