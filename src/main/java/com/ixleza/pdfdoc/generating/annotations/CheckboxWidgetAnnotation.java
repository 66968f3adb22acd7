package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.forms.CheckboxFormField;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.GenericFormField;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.AnnotationFlag;
import com.ixleza.pdfdoc.midlevel.MLCheckboxWidgetAnnotation;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * Provides a checkbox widget which can be added to a PDF page.
 * 
 */
public class CheckboxWidgetAnnotation extends BaseButtonWidgetAnnotation {

	/**
	 * Get the current selected value.
	 * @return the current selected value.
	 */
	public final String getValue() { return readValue(); }

	/**
	 * Set the current selected value.
	 * @param value the current selected value (should be equal to either {@link CheckboxWidgetAnnotation#getCheckedValue()} or {@link CheckboxWidgetAnnotation#getClearedValue()}).
	 */
	public final void setValue(String value) { writeValue(throwIfReadOnly(value)); }

	private String readValue() { return value; }
	private void writeValue(String value) { this.value = value; }
	private String value;
	
	@Override
	public String getValueAsString() { return getValue(); }

	/**
	 * Get the current default value.
	 * @return the current default value.
	 */
	public final String getDefaultValue() { return readDefaultValue(); }

	/**
	 * Set the current default; this is the value to reset the form field to with "reset field"-style actions.
	 * @param value the new default value.
	 */
	public final void setDefaultValue(String value) { writeDefaultValue(throwIfReadOnly(value)); }

	private String readDefaultValue() { return defaultValue; }
	private void writeDefaultValue(String value) { defaultValue = value; }
	private String defaultValue;

	@Override
	public String getDefaultValueAsString() { return getDefaultValue(); }
	@Override
	public boolean isValidChildOf(FormElement container) {
		return container instanceof GenericFormField || container instanceof CheckboxFormField;
	}

	
	/**
	 * The value for the checked state of this widget.
	 * @return The value for the checked state of this widget.
	 */
	public static String getCheckedValue() { return strings[0]; }

	/**
	 * The value for the cleared state of this widget.
	 * @return The value for the cleared state of this widget.
	 */
	public static String getClearedValue() { return strings[1]; }
/**
	 * Initializes a new instance of {@link CheckboxWidgetAnnotation}, with the value and default value cleared.
	 */
	public CheckboxWidgetAnnotation() {
		setValue(getClearedValue());
		setDefaultValue(getClearedValue());
	}

	/**
	 * Initializes a new instance of {@link CheckboxWidgetAnnotation} with the default appearances installed.
	 * 
	 * Note: this will install appearances in the global resources automatically.
	 * 
	 * @param globalResources			The global resources.
	 * @param widgetBounds				The bounds of the annotation (should be slightly larger than the checkbox).
	 * @param fieldName					The field name used for the field.
	 * @param fieldDescription			The description for a field, shown when mouse hovering over it with tooltips.
	 * @param exportName				The name for the field, used when exporting the form data.
	 */
	public CheckboxWidgetAnnotation(GlobalResources globalResources, PdfBounds widgetBounds, String fieldName,
		String fieldDescription, String exportName)
	{
		this(globalResources, widgetBounds, fieldName, fieldDescription, exportName, true);
	}

	
	/**
	 * Initializes a new instance of {@link CheckboxWidgetAnnotation} optionally with the default appearances installed.
	 * 
	 * Note: if {@code installAppearances} is set, this will install appearances in the global resources automatically.
	 * 
	 * @param globalResources			The global resources.
	 * @param widgetBounds				The bounds of the annotation (should be slightly larger than the checkbox).
	 * @param fieldName					The field name used for the field.
	 * @param fieldDescription			The description for a field, shown when mouse hovering over it with tooltips.
	 * @param exportName				The name for the field, used when exporting the form data.
	 * @param installAppearances		Whether to install a standard appearance
	 */
	public CheckboxWidgetAnnotation(GlobalResources globalResources, PdfBounds widgetBounds, String fieldName,
		String fieldDescription, String exportName, boolean installAppearances)
	{
		setBounds(widgetBounds);
		setFieldName(fieldName);
		setFieldAlternateDescription(fieldDescription);
		setFieldNameForExport(exportName);

		if (installAppearances) {
			DefaultWidgetTemplates.installDefaultAppearances(globalResources, false);
			getAppearance().getNormal().put(CheckboxWidgetAnnotation.getCheckedValue(), DefaultWidgetTemplates.getCheckboxCheckedNormalName());
			getAppearance().getNormal().put(CheckboxWidgetAnnotation.getClearedValue(), DefaultWidgetTemplates.getCheckboxClearedNormalName());
	
			getAppearance().getActivated().put(CheckboxWidgetAnnotation.getCheckedValue(), DefaultWidgetTemplates.getCheckboxCheckedActivatedName());
			getAppearance().getActivated().put(CheckboxWidgetAnnotation.getClearedValue(), DefaultWidgetTemplates.getCheckboxClearedActivatedName());
		}

		setValue(CheckboxWidgetAnnotation.getClearedValue());
		setDefaultValue(CheckboxWidgetAnnotation.getClearedValue());
	}
	@AtalaInternal
@Override
	public MarkupAnnotation makeFinalAnnot() { return new MLCheckboxWidgetAnnotation(); }
	
	/**
	 * Initialize this annotation with the properties of a midlevel annotation.
	 * 
	 * It can be overridden to support special types, but the base version should always be called.
	 * 
	 * @param importingPage			The generation page importing the annotation.
	 * @param pageResources			The generation page resources.
	 * @param parentDocument		The midlevel parent document.
	 * @param parentPage			The midlevel parent page.
	 * @param mlAnnot				The midlevel annotation originating the properties.
	 * @param objectManager			The imported object manager.
	 */
	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage importingPage, GlobalResources pageResources, PdfDocument parentDocument, MLPdfPage parentPage, MarkupAnnotation mlAnnot, ImportedObjectManager objectManager) {
		throwOnIncorrectAnnotationType(mlAnnot, MLCheckboxWidgetAnnotation.class);
		super.initializeFromMLAnnot(importingPage, pageResources, parentDocument, parentPage, mlAnnot, objectManager);
	
		MLCheckboxWidgetAnnotation mlCheckboxAnnot = TypeCast.as(mlAnnot, MLCheckboxWidgetAnnotation.class);
	
		setValue(mlCheckboxAnnot.getV());
		setDefaultValue(mlCheckboxAnnot.getDV());
	}

	/**
	 * Do projection of final properties of annotations (those which can be set up without generating an appearance stream), to save creation costs.
	 * 
	 * @param annotation	The annotation to apply properties to.
	 * @param renderer	The renderer instance for the page we're in.
	 * @param context 			The rendering options
	 */
	@AtalaInternal
	@Override
	public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(annotation, MLCheckboxWidgetAnnotation.class);
		super.projectProperties(annotation, renderer, context);
	
		MLCheckboxWidgetAnnotation mlAnnot = TypeCast.as(annotation, MLCheckboxWidgetAnnotation.class);
	
		mlAnnot.getF().add(AnnotationFlag.PRINT);

		// Set the appearance state to match the current check state.
		String appearanceState = getValue();
		if (appearanceState == null) { appearanceState = mlAnnot.getAS(); }
		mlAnnot.setAS(appearanceState);

		mlAnnot.setV(getValue());
		mlAnnot.setDV(getDefaultValue());

	}
	
	@Override
	protected void validateProperties(ProblemList problemList, PageRepairContext repairContext) {
		super.validateProperties(problemList, repairContext);

		// No special validations for this type of widget.
	}

private static final String[] strings;
	// Decodes the string table by XOR-ing each character with a five-entry key.
	static { String[] a = new String[2];
	String b ="";int i = -1;do{i++;
	char[] c = b.toCharArray();
	int i2 = 0;
	int l = c.length;
	if (l > 0)
	do{
		int k;
		switch (i2 % 5) {
			case 0: k = 11; break;
			case 1: k = 30; break;
			case 2: k = 53; break;
			case 3: k = 2; break;
			default: k = 123; break;
		}
		c[i2] ^= k;
		i2++;
	}while(i2 < l);
	a[i] = new String(c).intern();
	b = "";
	}while(i < a.length - 1);
	strings = a;
	}
}
