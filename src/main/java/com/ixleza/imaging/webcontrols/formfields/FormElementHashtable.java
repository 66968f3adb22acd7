/*
 * Base of the per-element form tables. One constructor takes a form, its resources and an element
 * but adds no entries at this level. The other copies the table the web viewer sent back.
 * ImportInto is the step that applies a table to an element, and at this level it changes nothing.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;

/** Base of the tables of one form element: its type tag; imports the edited table back. */
abstract class FormElementHashtable extends BasePdfHashtable {

  private static final long serialVersionUID = 1L;

  /** the key of the type tag; hidden and empty, like the keys of the tables that extend this one */
  public static String TypeField = "";

  protected FormElementHashtable(PdfForm form, GlobalResources resources, FormElement element) {
  }

  /** the table as the web viewer sent it back */
  protected FormElementHashtable(HashMap value) {
    putAll(value);
  }

  /** sets the element from the table; the type tag itself is not imported */
  public void ImportInto(PdfForm form, FormElement element, GlobalResources resources) throws IOException {
  }

  /** the widget's bounds in PDF points: left, bottom, width and height */
  protected Rectangle2D GetRectangleForResolution(BaseWidgetAnnotation field) {
    PdfBounds bounds = field.getBounds();
    return new Rectangle2D.Double(bounds.getLeft(), bounds.getBottom(), bounds.getWidth(), bounds.getHeight());
  }
}
