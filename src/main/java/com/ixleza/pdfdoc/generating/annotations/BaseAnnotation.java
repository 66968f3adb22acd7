/*
 * Holds what all annotations on a generated page share, and moves it between them and mid-level
 * annotations. initializeFromMLAnnot copies the rectangle, contents and print flag in from an
 * annotation read from a document, and projectProperties writes the same three back out.
 * makeFinalAnnot, which subclasses supply, creates the mid-level object. Validation needs a
 * PageRepairContext that makeRepairContext builds from the owning page. Every setter passes its
 * value through throwIfReadOnly.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.AnnotationFlag;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.awt.geom.Rectangle2D;

/** Base of the annotations of a generated page: bounds, contents, print flag and appearances. */
public abstract class BaseAnnotation implements Validatable {
	/**
	 * Starts as PdfBounds.empty(), so it is never null unless a caller sets null.
	 */
	private PdfBounds bounds = PdfBounds.empty();
	private String contents;
	private boolean print;
	/**
	 * Null by default; BaseButtonWidgetAnnotation fills it with an empty set.
	 */
	private AppearanceSet appearance;

	public final PdfBounds getBounds() {
		return bounds;
	}

	public final void setBounds(PdfBounds value) {
		bounds = throwIfReadOnly(value);
	}

	public final String getContents() {
		return contents;
	}

	public final void setContents(String value) {
		contents = throwIfReadOnly(value);
	}

	/** whether the annotation is printed with the page */
	public final boolean getPrint() {
		return print;
	}

	public final void setPrint(boolean value) {
		print = throwIfReadOnly(value);
	}

	/** the templates that draw the annotation, by appearance state; null when it has none */
	public final AppearanceSet getAppearance() {
		return appearance;
	}

	public final void setAppearance(AppearanceSet value) {
		appearance = throwIfReadOnly(value);
	}

	/** the mid-level annotation that this one is written as */
	@AtalaInternal
	public abstract MarkupAnnotation makeFinalAnnot();

	/** takes the properties of a mid-level annotation read from a document */
	@AtalaInternal
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument document,
			MLPdfPage rawPage, MarkupAnnotation annotation, ImportedObjectManager importObjectManager) {
		Rectangle2D.Float r = annotation.getRect();
		// The rectangle's lower-left corner becomes left and bottom; a rectangle at x 10 and y 20
		// that is 100 wide and 50 high gives bounds left 10, bottom 20, width 100 and height 50.
		setBounds(new PdfBounds(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight()));
		setContents(annotation.getContents());
		// Only the PRINT flag is read here; other flags are left to subclasses.
		setPrint(annotation.getF().contains(AnnotationFlag.PRINT));
	}

	/** gives the mid-level annotation the properties that need no appearance stream */
	@AtalaInternal
	public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer, RenderingContext context) {
		// The inverse of the read in initializeFromMLAnnot, narrowing the doubles to float.
		annotation.setRect(new Rectangle2D.Float((float) bounds.getLeft(), (float) bounds.getBottom(),
				(float) bounds.getWidth(), (float) bounds.getHeight()));
		annotation.setContents(getContents());
		// Only PRINT is added to or removed from the flag set that getF returns; any other flags
		// there are left alone.
		if (getPrint()) {
			annotation.getF().add(AnnotationFlag.PRINT);
		} else {
			annotation.getF().remove(AnnotationFlag.PRINT);
		}
	}

	@Override
	public RepairContext makeRepairContext(Object page) {
		// The argument must be the PdfGeneratedPage that holds the annotation, or the cast throws
		// ClassCastException.
		return new PageRepairContext((PdfGeneratedPage) page);
	}

	@Override
	public void validate(ProblemList problems, RepairContext context) {
		// The context must be a PageRepairContext, such as one from makeRepairContext, or the cast
		// throws ClassCastException.
		validateProperties(problems, (PageRepairContext) context);
	}

	/** adds the problems of the annotation's properties */
	protected void validateProperties(ProblemList problems, PageRepairContext repairContext) {
	}

	/** refuses a mid-level annotation of another type than the one this annotation is written as */
	protected static void throwOnIncorrectAnnotationType(MarkupAnnotation annotation, Class<?> type) {
		// Calling this before a cast makes a wrong type fail with an IllegalArgumentException that
		// names the expected type, instead of a ClassCastException.
		if (!type.isInstance(annotation)) {
			throw new IllegalArgumentException(type.getSimpleName());
		}
	}

	/** the value to set; generated annotations are writable, so nothing is refused */
	protected final <T> T throwIfReadOnly(T value) {
		return value;
	}
}
