package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.GenericFormField;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfPage2;
import com.ixleza.products.AtalaInternal;

/** Base of the widget annotations: the annotation of a form field, with the field's names. */
public abstract class BaseWidgetAnnotation extends BaseAnnotation implements FormElement {
	private String fieldName;
	private String fieldAlternateDescription;
	private String fieldNameForExport;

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

	/** the value of the field, as text */
	public String getValueAsString() {
		return null;
	}

	/** the default value of the field, as text */
	public String getDefaultValueAsString() {
		return null;
	}

	/** whether the widget may be placed under the form element */
	public boolean isValidChildOf(FormElement container) {
		return container instanceof GenericFormField;
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument document,
			PdfPage2 rawPage, MarkupAnnotation annotation, ImportedObjectManager importObjectManager) {
		throwOnIncorrectAnnotationType(annotation, FormField.class);
		super.initializeFromMLAnnot(page, resources, document, rawPage, annotation, importObjectManager);
		FormField field = (FormField) annotation;
		setFieldName(field.getT());
		setFieldAlternateDescription(field.getTU());
		setFieldNameForExport(field.getTM());
	}

	@AtalaInternal
	@Override
	public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(annotation, FormField.class);
		super.projectProperties(annotation, renderer, context);
		FormField field = (FormField) annotation;
		field.setT(getFieldName());
		field.setTU(getFieldAlternateDescription());
		field.setTM(getFieldNameForExport());
	}
}
