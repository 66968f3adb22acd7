package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.MLCaretAnnotation;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * Provides the marking interface for caret annotations.
 * 
 * Caret annotations are just used to draw carets.
 * 
 */

public class CaretAnnotation extends BaseMarkupAnnotation {
	/**
	 * Get the symbol used to draw the annotation.
	 * @return The symbol used to draw the annotation.
	 */
	public final CaretSymbol getSymbol() { return readSymbol(); }

	/**
	 * Set the symbol used to draw the annotation.
	 * @param value The symbol to use to draw the annotation.
	 * @throws IllegalArgumentException 	Thrown by setter only, if the new value is null.
	 */
	public final void setSymbol(CaretSymbol value) {
		if (value == null) { throw new IllegalArgumentException(strings[0]); }

		writeSymbol(throwIfReadOnly(value));
	}

	private CaretSymbol readSymbol() { return symbol; }
	private void writeSymbol(CaretSymbol value) { symbol = value; }
	
	private CaretSymbol symbol = CaretSymbol.NONE;

	/**
	 * Get the rectangle in which to actually display the caret.  Defaults to an empty bounds.
	 *
	 * If this value is set, the difference between it and {@link BaseAnnotation#getBounds()} defines the inset area to display.
	 * 
	 * @see #setInsetArea(PdfBounds value)
	 */
	public final PdfBounds getInsetArea() { return readInsetArea(); }

	/**
	 * Set the rectangle in which to actually display the caret.
	 * 
	 * If set, this area should be smaller than the overall annotation bounds, and should be completely contained in the annotation bounds.
	 * 
	 * The difference between the two areas defines the area to inset displaying the annotation.
	 *
	 * @see #getInsetArea()
	 */
	public final void setInsetArea(PdfBounds value) { writeInsetArea(throwIfReadOnly(value)); }

	private PdfBounds readInsetArea() { return insetArea; }
	private void writeInsetArea(PdfBounds value) { insetArea = value; }

	private PdfBounds insetArea;
/**
	 * Initializes a new instance of the {@code CaretAnnotation} class, with the given bounds.
	 * 
	 * The new caret annotation has no content, subject, author, etc., and the default symbol is {@link CaretSymbol#NONE}.
	 * 
	 * @param bounds		The desired bounds of the new annotation.
	 */
	public CaretAnnotation(PdfBounds bounds) {
		setBounds(bounds);

		setInsetArea(PdfBounds.empty());
	}

	/**
	 * Initializes a new instance of the {@code CaretAnnotation} class, with an empty bounds.
	 * 
	 * You should set the bounds, other contents of the annotation after construction.
	 * 
	 * The new caret annotation has no content, subject, author, etc., and the default symbol is {@link CaretSymbol#NONE}.
	 */
	public CaretAnnotation() {
		this(PdfBounds.empty());
	}
	@AtalaInternal
	@Override
	public MarkupAnnotation makeFinalAnnot() {
		return new MLCaretAnnotation();
	}

	@Override
	protected void validateProperties(ProblemList problemList, PageRepairContext repairContext) {
		super.validateProperties(problemList, repairContext);

		if (!getBounds().contains(getInsetArea())) {
			problemList.add(
				new AnnotationPropertyProblem(this, strings[3], strings[2],
					PdfRepairConsequences.minor(strings[1]), repairContext, new InsetAreaRepair(this))
			);
		}
	}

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
	public void initializeFromMLAnnot(PdfGeneratedPage importingPage, GlobalResources pageResources,
			PdfDocument parentDocument, MLPdfPage parentPage, MarkupAnnotation mlAnnot,
			ImportedObjectManager objectManager) {
		throwOnIncorrectAnnotationType(mlAnnot, MLCaretAnnotation.class);
		super.initializeFromMLAnnot(importingPage, pageResources, parentDocument, parentPage, mlAnnot, objectManager);

		MLCaretAnnotation mlCaretAnnot = TypeCast.as(mlAnnot, MLCaretAnnotation.class);

		setSymbol(CaretSymbol.fromMLCaretSymbol(mlCaretAnnot.getSy()));
		
		if (mlCaretAnnot.getRD() == null) { return; }
		
		if (mlCaretAnnot.getRD().length == 4) {
			setInsetArea(new PdfBounds(
					getBounds().getLeft() + mlCaretAnnot.getRD()[0],
					getBounds().getBottom() + mlCaretAnnot.getRD()[3],
					getBounds().getWidth() - (mlCaretAnnot.getRD()[2] + mlCaretAnnot.getRD()[0]),
					getBounds().getHeight() - (mlCaretAnnot.getRD()[3] + mlCaretAnnot.getRD()[1])
			));
		}
	}

	/**
	 * Do projection of final properties of annotations (those which can be set up without generating an appearance stream), to save creation costs.
	 * 
	 * @param annotation	The annotation to apply properties to.
	 * @param renderer	The renderer instance for the page we're in.
	 * @param context	The rendering options.
	 */
	@AtalaInternal
	@Override
	public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer,
			RenderingContext context) {
		throwOnIncorrectAnnotationType(annotation, MLCaretAnnotation.class);
		super.projectProperties(annotation, renderer, context);

		MLCaretAnnotation mlAnnot = TypeCast.as(annotation, MLCaretAnnotation.class);

		mlAnnot.setSy(getSymbol().toMLCaretSymbol());

		if (!getInsetArea().isEmpty()) {
			mlAnnot.setRD(new double[] { getInsetArea().getLeft() - getBounds().getLeft(), getBounds().getTop() - getInsetArea().getTop(),
					getBounds().getRight() - getInsetArea().getRight(), getInsetArea().getBottom() - getBounds().getBottom() });
		}
	}
	
private static final String[] strings;
	// Decodes the string table by XOR-ing each character with a five-entry key.
	static { String[] a = new String[4];
	String b ="";int i = -1;do{i++;
	char[] c = b.toCharArray();
	int i2 = 0;
	int l = c.length;
	if (l > 0)
	do{
		int k;
		switch (i2 % 5) {
			case 0: k = 41; break;
			case 1: k = 82; break;
			case 2: k = 24; break;
			case 3: k = 33; break;
			default: k = 24; break;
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
