package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.joda.time.DateTime;
import org.w3c.dom.Document;

/// <summary>
/// Base class for the markup annotation types.
/// </summary>
/// <remarks>
/// Markup annotations represent user interaction with a <see cref="PdfGeneratedPage">page</see>, such, for example, as
/// drawing, scribbling or highlighting content on the page.
/// </remarks>
public abstract class BaseMarkupAnnotation extends BaseAnnotation {
    private String authorName;
    private PopupAnnotation popup;
    private double transparency;
    private DateTime creationDate;
    private Document richTextContent;
    private AnnotationIntent intent;
    private BaseAnnotation inReplyTo;
    private ReplyRelation inReplyToRelation;

    /// <summary>
    /// Creates a markup annotation.
    /// </summary>
    protected BaseMarkupAnnotation() {
        this.inReplyToRelation = ReplyRelation.NONE;

        this.setTransparency(0.0);
        this.setCreationDate(DateTime.now());
        this.setIntent(AnnotationIntent.NONE);

        this.setPrint(true);
    }

    @AtalaInternal
    @Override public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources,
                                                 PdfDocument document,
                                                 MLPdfPage rawPage, MarkupAnnotation markupAnnotation,
                                                 ImportedObjectManager importObjectManager) {
        throwOnIncorrectAnnotationType(markupAnnotation, Annotation.class);
        super.initializeFromMLAnnot(page, resources, document, rawPage, markupAnnotation,
            importObjectManager);
        Annotation annotation = TypeCast.as(markupAnnotation, Annotation.class);

        this.setAuthorName(annotation.getT());
        this.setTransparency(1.0 - annotation.getCA());

        Document richTextContent = TextWidgetAnnotation.getRichText(annotation.getRC(), annotation.getRCStream());
        this.setRichTextContent(richTextContent);

        this.setIntent(AnnotationIntent.fromMLAnnotIntent(annotation.getIT()));
        this.setCreationDate(annotation.getCreationDate());

        this.setInReplyToRelation(ReplyRelation.fromMLAnnotRelation(annotation.getRT()));
    }

    @Override
    @AtalaInternal
    public void projectProperties(MarkupAnnotation markupAnnotation,
                                  PdfPageRenderer renderer, RenderingContext context) {
        throwOnIncorrectAnnotationType(markupAnnotation, Annotation.class);
        super.projectProperties(markupAnnotation, renderer, context);
        Annotation annotation = TypeCast.as(markupAnnotation, Annotation.class);

        try {
            annotation.setT(getAuthorName());
            annotation.setCA(1.0 - getTransparency());

            if (getRichTextContent() != null) {
                String xmlString = toXmlString(getRichTextContent());
                annotation.setRC(xmlString);
            }
        }
        catch (IllegalArgumentException iae) {
            throw iae;
        }

        annotation.setIT(getIntent().toMLAnnotIntent());
        annotation.setCreationDate(getCreationDate());

        annotation.setRT(getInReplyToRelation().toMLAnnotRelation());
    }

    @Override
    protected void validateProperties(ProblemList problems, PageRepairContext repairContext) {
        try {
            super.validateProperties(problems, repairContext);

            if (getPopup() == null) {
                return;
            }

            try {
                if (!repairContext.getPage().getAnnotations().contains(getPopup())) {
                    var issue = new AnnotationPropertyProblem(this,
                        MESSAGES[3],
                        MESSAGES[2],
                        PdfRepairConsequences.benign(MESSAGES[4]),
                        repairContext,
                        new RemovePopupFix(this));
                    problems.add(issue);
                }
            }
            catch (IllegalArgumentException iae) {
                throw iae;
            }
        }
        catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    /// <summary>
    /// Gets the name of the author/creator of the annotation, if any.
    /// (Will return <code>null</code> if the annotation has no defined author.)
    /// </summary>
    public String getAuthorName() { return readAuthorName(); }
    /// <summary>
    /// Sets the name of the author of the annotation, if any.
    /// </summary>
    public void setAuthorName(String value) {
        writeAuthorName(throwIfReadOnly(value));
    }
    private final String readAuthorName() { return authorName; }
    private void writeAuthorName(String value) {
        this.authorName = value;
    }

    /// <summary>
    /// Gets the popup window associated with this annotation, if any. Will return <code>null</code> if the
    /// annotation has no defined associated popup window.
    /// </summary>
    public final PopupAnnotation getPopup() { return readPopup(); }
    /// <summary>
    /// Sets (or removes) the popup window associated with the annotation.
    /// </summary>
    public final void setPopup(PopupAnnotation value) {
        writePopup(throwIfReadOnly(value));
    }
    private final PopupAnnotation readPopup() { return popup; }
    private void writePopup(PopupAnnotation value) {
        this.popup = value;
    }

    /// <summary>
    /// Gets the transparency level for the annotation.<br/>
    /// Returns a value between 0 and 1, where 0 means fully opaque and 1 means fully transparent.
    /// </summary>
    public final double getTransparency() { return transparency; }
    /// <summary>
    /// Sets the transparency level for the annotation.<br/>
    /// Accepts a value between 0 and 1, where 0 means fully opaque and 1 means fully transparent.
    /// </summary>
    /// <exception cref="IllegalArgumentException">The provided value is less than 0 or more than 1</exception>
    public final void setTransparency(double value) {
        try {
            throwIfReadOnly(value);
            if (value < 0.0 || value > 1.0) {
                throw new IllegalArgumentException(MESSAGES[0]);
            }
            this.transparency = value;
        }
        catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    /// <summary>
    /// Gets the creation date time for the annotation.
    /// </summary>
    public final DateTime getCreationDate() { return creationDate; }
    /// <summary>
    /// Sets the creation date time for the annotation.
    /// </summary>
    public final void setCreationDate(DateTime value) {
        this.creationDate = value;
    }

    /// <summary>
    /// Gets the rich text content of the annotation.
    /// </summary>
    public final Document getRichTextContent() { return readRichTextContent(); }
    /// <summary>
    /// Sets the rich text content of the annotation.
    /// </summary>
    public final void setRichTextContent(Document value) {
        writeRichTextContent(throwIfReadOnly(value));
    }
    private final Document readRichTextContent() { return richTextContent; }
    private void writeRichTextContent(Document value) {
        this.richTextContent = value;
    }

    /// <summary>
    /// Gets the intent for the annotation.
    /// </summary>
    public final AnnotationIntent getIntent() { return intent; }
    /// <summary>
    /// Sets the intent for the annotation.
    /// </summary>
    public final void setIntent(AnnotationIntent value) {
        this.intent = value;
    }

    /// <summary>
    /// Gets the annotation this annotation replies to (if any).
    /// </summary>
    public final BaseAnnotation getInReplyTo() { return readInReplyTo(); }
    /// <summary>
    /// Sets the annotation this annotation replies to.
    /// </summary>
    public final void setInReplyTo(BaseAnnotation value) {
        writeInReplyTo(throwIfReadOnly(value));
    }
    private final BaseAnnotation readInReplyTo() { return inReplyTo; }
    private void writeInReplyTo(BaseAnnotation value) {
        this.inReplyTo = value;
    }

    /// <summary>
    /// Gets the relation between this annotation and its <see cref="InReplyTo"/> counterpart.
    /// </summary>
    // This is never null
    public final ReplyRelation getInReplyToRelation() { return readInReplyToRelation(); }
    /// <summary>
    /// Sets the relation between this annotation and its <see cref="InReplyTo"/> counterpart.
    /// </summary>
    public final void setInReplyToRelation(ReplyRelation value) {
        try {
            if (value == null) {
                throw new IllegalArgumentException(MESSAGES[1]);
            }
        }
        catch (IllegalArgumentException iae) {
            throw iae;
        }

        writeInReplyToRelation(throwIfReadOnly(value));
    }

    private final ReplyRelation readInReplyToRelation() { return inReplyToRelation; }
    private void writeInReplyToRelation(ReplyRelation value) {
        this.inReplyToRelation = value;
    }

    static String toXmlString(Document xml) {
        try {
            DOMSource domSource = new DOMSource(xml);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            return writer.toString();
        }
        catch (TransformerConfigurationException e) {
            throw new IllegalArgumentException(e);
        }
        catch (TransformerException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final String[] MESSAGES;
    static {
        String[] msgs = new String[5];
        msgs[0] = decode("");
        msgs[1] = decode("");
        msgs[2] = decode("");
        msgs[3] = decode("");
        msgs[4] = decode("");
        MESSAGES = msgs;
    }

    // Message strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
