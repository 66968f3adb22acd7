package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.exporting.ResourceExporter;
import com.ixleza.pdfdoc.generating.rendering.ContentStreamPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.FreeTextMLAnnotation;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/** FreeText annotation. */
public class TextBoxAnnotation extends BaseMarkupAnnotation
{
    private static final String annotationName = "";

    //default font size.
    private final static double DEFAULT_FONT_SIZE = 10f;

    private PdfTextAppearance textAppearance;

    //default is left;
    private AnnotationTextAlignment alignment = AnnotationTextAlignment.LEFT;

    private String richTextStyleString;

    private BorderEffect borderEffect;

    private PdfBounds insetBounds;

    public TextBoxAnnotation()
    {
        setIntent(AnnotationIntent.FREE_TEXT);
    }

    public TextBoxAnnotation(PdfBounds annotationBounds)
    {
        this(annotationBounds, null);
    }

    public TextBoxAnnotation(PdfBounds annotationBounds, String contents)
    {
        this();
        setBounds(annotationBounds);
        setContents(contents);
        setDefaultTextAppearance(new PdfTextAppearance("", DEFAULT_FONT_SIZE));
    }

    @Override
    @AtalaInternal
    public MarkupAnnotation makeFinalAnnot() { return new FreeTextMLAnnotation(); }

    @Override
    protected void validateProperties(ProblemList problemList, PageRepairContext repairContext)
    {
        super.validateProperties(problemList, repairContext);

        if (getInsetArea() != null && !getBounds().contains(getInsetArea()))
        {
            problemList.add(new AnnotationPropertyProblem(this, "",
                    "", PdfRepairConsequences.minor(""),
                    repairContext, () -> getInsetArea()));
        }

        if(getDefaultTextAppearance() == null)
        {
            problemList.add(new AnnotationPropertyProblem(this,"", "",
                        PdfRepairConsequences.minor(""), repairContext, 
                        () -> getDefaultTextAppearance()));
        }
        else
        {
            if(getDefaultTextAppearance().getFontName() == null)
                problemList.add(new AnnotationPropertyProblem(this, "", "",
                    PdfRepairConsequences.minor(""), repairContext, 
                    () -> getDefaultTextAppearance().getFontName()));

            if (getDefaultTextAppearance().getFontSize() <= 0)
                problemList.add(new AnnotationPropertyProblem(this, "", "",
                    PdfRepairConsequences.minor(""), repairContext,
                    () -> getDefaultTextAppearance().getFontSize()));
        }
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources parentResources, PdfDocument midLevelDoc, MLPdfPage midLevelPage, MarkupAnnotation midLevelAnnot, ImportedObjectManager objMgr)
    {
        throwOnIncorrectAnnotationType(midLevelAnnot, FreeTextMLAnnotation.class);

        super.initializeFromMLAnnot(page, parentResources, midLevelDoc, midLevelPage, midLevelAnnot, objMgr);

        FreeTextMLAnnotation mlAnnot = TypeCast.as(midLevelAnnot, FreeTextMLAnnotation.class);

        setTextAlignment(AnnotationTextAlignment.fromMLAnnotationQuadding(mlAnnot.getQ()));

        setDefaultTextAppearance(PdfForm.dAStringToAPdfTextAppearance(midLevelDoc, page.getImportResourceInfo(), mlAnnot.getDA()));

        setDefaultRichTextStyleString(mlAnnot.getDS());

        setEffect(BorderEffect.fromMLBorderEffect(mlAnnot.getBE()));

        //set inset, need to convert thes offsets to bounds..
        if (mlAnnot.getRD() != null && mlAnnot.getRD().length == 4)
        {
            setInsetArea(new PdfBounds(
                getBounds().getLeft() + mlAnnot.getRD()[0],
                getBounds().getBottom() + mlAnnot.getRD()[3],
                getBounds().getWidth() - (mlAnnot.getRD()[2] + mlAnnot.getRD()[0]),
                getBounds().getHeight() - (mlAnnot.getRD()[3] + mlAnnot.getRD()[1])
            ));
        }
    }

    @Override
    @AtalaInternal
    public void projectProperties(MarkupAnnotation annotation, PdfPageRenderer renderer, RenderingContext renderContext)
    {
        throwOnIncorrectAnnotationType(annotation, FreeTextMLAnnotation.class);

        super.projectProperties(annotation, renderer, renderContext);

        FreeTextMLAnnotation mlAnnot = TypeCast.as(annotation, FreeTextMLAnnotation.class);

        mlAnnot.setQ(getTextAlignment().toMLAnnotationQuadding());
        mlAnnot.setDS(getDefaultRichTextStyleString());

        ContentStreamPageRenderer contentRenderer = TypeCast.as(renderer, ContentStreamPageRenderer.class);
        if (contentRenderer != null)
        {
            MLPdfPage page = renderContext.getProxy().getPage();
            if (page != null)
                mlAnnot.setDA(buildDAString(contentRenderer, page, getDefaultTextAppearance(), renderContext.getPageImportResourceInfo()));
        }

        if(getEffect() !=null)
            mlAnnot.setBE(getEffect().toMLBorderEffect());

        if (getInsetArea() != null && !getInsetArea().isEmpty())
        {
            mlAnnot.setRD(new double[] {
                getInsetArea().getLeft() - getBounds().getLeft(),
                getBounds().getTop() - getInsetArea().getTop(),
                getBounds().getRight() - getInsetArea().getRight(),
                getInsetArea().getBottom() - getBounds().getBottom()
            });
        }
    }

    @AtalaInternal
    static String buildDAString(ContentStreamPageRenderer contentRenderer, MLPdfPage page, PdfTextAppearance textAppearance, ImportResourceInfo resourceInfo)
    {
        if (textAppearance == null)
        {
            return null;
        }

        ResourceExporter resourceExporter = new ResourceExporter(contentRenderer.getContext(), page.getResources(), resourceInfo);
        return textAppearance.toDAString("" + resourceExporter.aggregateFont(contentRenderer.getLocalResources(), contentRenderer.getGlobalResources(), textAppearance.getFontName()));
    }

    /**
     * Gets the default text appearance.
     * @return The <see cref="PdfTextAppearance"/> of the <see cref="TextBoxAnnotation"/>.
     */
    public final PdfTextAppearance getDefaultTextAppearance() { return getTextAppearance(); }

    /**
     * Sets the default text appearance.
     * @param value The new value of the property.
     * @exception ObjectReadOnly Occurs if the annotation is read-only.
     */
    public final void setDefaultTextAppearance(PdfTextAppearance value) { setTextAppearance(throwIfReadOnly(value)); }

    private PdfTextAppearance getTextAppearance() { return textAppearance; }

    private void setTextAppearance(PdfTextAppearance value) { textAppearance = value; }

    /**
     * Gets the default text alignment for text being typed into the free text annotation interactively.
     * @return The <see cref="AnnotationTextAlignment"/> of the <see cref="TextBoxAnnotation"/>.
     */
    public final AnnotationTextAlignment getTextAlignment() { return getAlignment(); }

    /**
     * Sets the default text alignment.
     * @param value The new value of the property.
     * @exception ObjectReadOnly Occurs if the annotation is read-only.
     */
    public final void setTextAlignment(AnnotationTextAlignment value) { setAlignment(throwIfReadOnly(value)); }

    private final AnnotationTextAlignment getAlignment() { return alignment; }

    private void setAlignment(AnnotationTextAlignment value) { alignment = value; }

    /**
     * Gets the default rich text style string.
     * @return The XML text style string.
     */
    public final String getDefaultRichTextStyleString() { return getRichTextStyleString(); }

    /**
     * Sets the rich text style string.
     * @param value The new value of the property.
     * @exception ObjectReadOnly Occurs if the annotation is read-only.
     */
    public final void setDefaultRichTextStyleString(String value) { setRichTextStyleString(throwIfReadOnly(value)); }

    private String getRichTextStyleString() { return richTextStyleString; }

    private void setRichTextStyleString(String value) { richTextStyleString = value; }

    /**
     * Gets the <see cref="BorderEffect"/> of the <see cref="TextBoxAnnotation"/>.
     * @return The <see cref="BorderEffect"/>.
     */
    public final BorderEffect getEffect() { return getBorderEffect(); }

    /**
     * Sets the <see cref="BorderEffect"/> information for the <see cref="TextBoxAnnotation"/>.
     * @param value The new value of the property.
     * @exception ObjectReadOnly Occurs when the annotation is read-only.
     */
    public final void setEffect(BorderEffect value) { setBorderEffect(throwIfReadOnly(value)); }

    private BorderEffect getBorderEffect() { return borderEffect; }

    private void setBorderEffect(BorderEffect value) { borderEffect = value; }

    /**
     * Gets the inset area of the annotation.
     * @return The <see cref="PdfBounds"/> of the inset.
     */
    public final PdfBounds getInsetArea() { return getInsetBounds(); }

    /// <summary>
    /// Sets the inset area of the <see cref="TextBoxAnnotation"/>. An inset area is an optional area that puts padding between the annotation bounds and the text
    /// displayed inside. If the inset area is set, it must be contained within the annotations bounds.
    /// </summary>
    /// <param name="value">The new value of the property.</param>
    /// <exception cref="ObjectReadOnlyException">Occurs when the annotation is read-only.</exception>
    public final void setInsetArea(PdfBounds value) { setInsetBounds(throwIfReadOnly(value)); }

    private final PdfBounds getInsetBounds() { return insetBounds; }

    private void setInsetBounds(PdfBounds value) { insetBounds = value; }
}
