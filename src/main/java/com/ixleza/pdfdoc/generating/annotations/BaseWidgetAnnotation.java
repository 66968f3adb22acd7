/*
 * Adds to the shared annotation properties what the widget of a form field carries: field names,
 * colours, border, text appearance, the Hidden and Locked flags, and event actions.
 * initializeFromMLAnnot and projectProperties first check that the mid-level annotation is a
 * FormField. They then let BaseAnnotation handle the rectangle, contents and print flag before
 * copying the two flags and the /T, /TU and /TM names. Neither method reads or writes the colours,
 * border, text appearance or actions held here. Subclasses supply the value text and the final
 * annotation.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.actions.PdfFormFieldActions;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.GenericFormField;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.midlevel.AnnotationFlag;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;

/** Base of the widget annotations: the annotation of a form field, with the field's names. */
public abstract class BaseWidgetAnnotation extends BaseAnnotation implements FormElement {
	private String fieldName;
	private String fieldAlternateDescription;
	private String fieldNameForExport;
	/**
	 * Set from the page passed to initializeFromMLAnnot; unlike the other setters, it does not go
	 * through throwIfReadOnly.
	 */
	private PdfGeneratedPage parentPage;
	private PdfColor color;
	private PdfColor backgroundColor;
	private PdfColor borderColor;
	private BorderStyle borderStyle;
	private AnnotationBorder border;
	private PdfTextAppearance defaultTextAppearance;
	private boolean hidden;
	private boolean locked;
	/**
	 * Created once for each widget and never replaced; actions are added through the returned
	 * object.
	 */
	private final PdfFormFieldActions additionalActions = new PdfFormFieldActions();

	/** the partial name of the field (/T) */
	public final String getFieldName() {
		return fieldName;
	}

	public final void setFieldName(String value) {
		fieldName = throwIfReadOnly(value);
	}

	/** the name shown to the user in place of the field name (/TU) */
	public final String getFieldAlternateDescription() {
		return fieldAlternateDescription;
	}

	public final void setFieldAlternateDescription(String value) {
		fieldAlternateDescription = throwIfReadOnly(value);
	}

	/** the name the field is exported under (/TM) */
	public final String getFieldNameForExport() {
		return fieldNameForExport;
	}

	public final void setFieldNameForExport(String value) {
		fieldNameForExport = throwIfReadOnly(value);
	}

	/** the page that shows the widget */
	public final PdfGeneratedPage getParentPage() {
		return parentPage;
	}

	public final void setParentPage(PdfGeneratedPage value) {
		parentPage = value;
	}

	/** the colour of the text */
	public final PdfColor getColor() {
		return color;
	}

	public final void setColor(PdfColor value) {
		color = throwIfReadOnly(value);
	}

	public final PdfColor getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(PdfColor value) {
		backgroundColor = throwIfReadOnly(value);
	}

	public final PdfColor getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(PdfColor value) {
		borderColor = throwIfReadOnly(value);
	}

	/** the width and style of the border; null when it has none */
	public final BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public final void setBorderStyle(BorderStyle value) {
		borderStyle = throwIfReadOnly(value);
	}

	/** the corner radii of the border; null when it has none */
	public final AnnotationBorder getBorder() {
		return border;
	}

	public final void setBorder(AnnotationBorder value) {
		border = throwIfReadOnly(value);
	}

	/** the font and size of the text; null to use the form's */
	public final PdfTextAppearance getDefaultTextAppearance() {
		return defaultTextAppearance;
	}

	public final void setDefaultTextAppearance(PdfTextAppearance value) {
		defaultTextAppearance = throwIfReadOnly(value);
	}

	/** whether the widget is neither shown nor printed (annotation flag Hidden) */
	public final boolean getHidden() {
		return hidden;
	}

	public final void setHidden(boolean value) {
		hidden = throwIfReadOnly(value);
	}

	/** whether the widget may not be moved or deleted (annotation flag Locked) */
	public final boolean getLocked() {
		return locked;
	}

	public final void setLocked(boolean value) {
		locked = throwIfReadOnly(value);
	}

	/** the actions run on the field's events */
	public final PdfFormFieldActions getAdditionalActions() {
		return additionalActions;
	}

	/** the value of the field, as text */
	public String getValueAsString() {
		// Subclasses override this; the base widget has no value, so it returns null.
		return null;
	}

	/** the default value of the field, as text */
	public String getDefaultValueAsString() {
		return null;
	}

	/** whether the widget may be placed under the form element */
	public boolean isValidChildOf(FormElement container) {
		// Only a GenericFormField can hold a widget; any other container, or null, gives false.
		return container instanceof GenericFormField;
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument document,
			MLPdfPage rawPage, MarkupAnnotation annotation, ImportedObjectManager importObjectManager) {
		// Checked before anything is copied, so a wrong annotation type throws before any property
		// of this widget changes.
		throwOnIncorrectAnnotationType(annotation, FormField.class);
		// The base class copies the bounds, contents and print flag; the lines below add the rest.
		super.initializeFromMLAnnot(page, resources, document, rawPage, annotation, importObjectManager);
		// The widget keeps the page it was read from.
		setParentPage(page);
		setHidden(annotation.getF().contains(AnnotationFlag.HIDDEN));
		setLocked(annotation.getF().contains(AnnotationFlag.LOCKED));
		// The cast cannot fail, because the type was checked at the start.
		FormField field = (FormField) annotation;
		setFieldName(field.getT());
		setFieldAlternateDescription(field.getTU());
		setFieldNameForExport(field.getTM());
	}

	@AtalaInternal
	@Override
	public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer, RenderingContext context) {
		// The same check as when reading, done before the base class writes anything to the
		// annotation.
		throwOnIncorrectAnnotationType(annotation, FormField.class);
		super.projectProperties(annotation, renderer, context);
		// Each flag is added or removed to match this widget, so a flag cleared here is also
		// cleared on the annotation.
		setFlag(annotation, AnnotationFlag.HIDDEN, getHidden());
		setFlag(annotation, AnnotationFlag.LOCKED, getLocked());
		FormField field = (FormField) annotation;
		// Null names are passed through as they are.
		field.setT(getFieldName());
		field.setTU(getFieldAlternateDescription());
		field.setTM(getFieldNameForExport());
	}

	/**
	 * Adds the flag when set is true and removes it otherwise, leaving the other flags in the set
	 * alone.
	 */
	private static void setFlag(MarkupAnnotation annotation, AnnotationFlag flag, boolean set) {
		if (set) {
			annotation.getF().add(flag);
		} else {
			annotation.getF().remove(flag);
		}
	}
}
