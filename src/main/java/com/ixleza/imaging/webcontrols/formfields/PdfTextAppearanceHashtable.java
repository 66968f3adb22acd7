/*
 * Carries a field's font name, size and colour between PDF form fields and the web viewer. The
 * first constructor reads the field's appearance, falling back to the form default, and keeps the
 * bounds and font manager that AutoGenerateSize needs. The constructor that copies viewer data
 * sets none of these, so AutoGenerateSize returns at once on such a table. ImportInto turns the
 * edited font and size back into a PdfTextAppearance.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The text appearance of a field (font, size, colour) as a table; a size of 0 is sized to the field's text. */
class PdfTextAppearanceHashtable extends BasePdfHashtable {

  private static final long serialVersionUID = 1L;

  // the keys are hidden and empty, like those of the other form-field tables
  public static String FontField = "";
  public static String SizeField = "";
  public static String ColorField = "";

  /**
   * These are kept outside the map, and transient also keeps them out of Java serialization.
   */
  private transient PdfBounds bounds;
  private transient PdfFontManager fonts;
  private transient boolean autoSize;

  public PdfTextAppearanceHashtable(PdfTextAppearance appearance, PdfTextAppearance formDefault, PdfBounds bounds,
      PdfFontManager fonts) {
    // The field's own appearance wins, and the form default is used only when the field has none.
    // With neither, the table stays empty and autoSize stays false.
    PdfTextAppearance text = appearance != null ? appearance : formDefault;
    this.bounds = bounds;
    this.fonts = fonts;
    if (text != null) {
      // A stored size of 0 marks automatic sizing, and the 0 itself is still put in the table.
      autoSize = text.getFontSize() == 0;
      put(FontField, text.getFontName());
      put(SizeField, text.getFontSize());
      put(ColorField, ColorToString(text.getFillColor()));
    }
  }

  public PdfTextAppearanceHashtable(HashMap<String, Object> value) {
    putAll(value);
  }

  /** for an automatic size, the largest size at which the text fits one line of the field, and no larger than before */
  public void AutoGenerateSize(String text) {
    PdfFontResource font = fonts == null ? null : fonts.get(getString(FontField));
    // Returns without doing anything when sizing is not automatic, when no font manager was kept,
    // or when the manager has no font by this name.
    if (!autoSize || font == null) {
      return;
    }
    PdfPoint one = font.getMetrics().measureText(1, text);
    // The size-1 measurement divides the bounds. For example, X 50 and Y 1.2 in a 200 by 18 field
    // give min(4, 15) = 4.
    double size = Math.min(bounds.getWidth() / one.getX(), bounds.getHeight() / one.getY());
    // In the automatic case the stored size starts at 0, so the first call takes the fitted size
    // and later calls can only lower it.
    double before = getDouble(SizeField);
    put(SizeField, before > 0 ? Math.min(before, size) : size);
  }

  /** sets the font and size; the font is added to the document's fonts. Without a font the appearance stays. */
  public void ImportInto(AtomicReference<PdfTextAppearance> appearance, PdfFontManager fonts) throws IOException {
    String font = getString(FontField);
    // Without a font name the appearance reference keeps its current value.
    if (font != null) {
      // getDouble accepts a number or numeric text. The font is registered with the manager passed
      // to this call, not with the one kept from construction.
      appearance.set(new PdfTextAppearance(fonts.addFromFontName(font), getDouble(SizeField)));
    }
  }
}
