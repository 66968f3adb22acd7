package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Drawing Surface implementation that writes its operations to the content stream
 * of an underlying page.
 */
class ContentStreamSurface extends PdfDrawingSurface {
    
    ContentStreamPageRenderer context;
    int beginDepth;

    /**
     * Initializes a new instance of the ContentStreamSurface class.
     * @param ctx {@link ContentStreamPageRenderer} that provides the underlying
     * content stream to which this drawing surface should write its content.
     */
    public ContentStreamSurface(ContentStreamPageRenderer ctx)
    {
        context = ctx;
    }

    /** 
     * Gets a flag indicating whether another operation can be made against this
     * drawing surface.
     */
    private boolean isActive()
    {
        return beginDepth > 0;
    }
    
    /**
     * Begins an operation on this drawing surface.
     * <p>
     * <b>"Pause" and "Resume" operations.</b><br/>
     * You may wish to pause drawing, develop a few clips and paths in a temporary context,
     * and then resume drawing into the current drawing surface. To do that, simply call
     * <code>surface.begin()</code> to grab the drawing surface, then <code>surface.end()</code>
     * when done creating your paths, then later, call <code>surface.begin()</code>
     * again to resume drawing. To pause drawing again, you can simply call
     * <code>surface.end()</code> again. Each "active" call to begin() must be paired with
     * a call to end().
     * </p>
     */
    @Override
    public void begin()
    {
        if (!isActive())
            context.drawingSurfaceBegun();

        beginDepth++;
    }

    /**
     * Throws an exception if this drawing surface is not active. For use in methods 
     * that may only be called while a caller has active control of the drawing 
     * surface.
     */
    private void requireActive()
    {
        if (!isActive())
            throw new PdfException(messages[15]);
    }
    
    /**
     * Adds a path defined by the specified PDF drawing operations to the current drawing surface.
     * @param operations A list of path operations.
     * @throws IllegalArgumentException Operations is null.
     */
    @Override
    public void addPath(Iterable<PdfPathOperation> operations)
    {
        if (operations == null) throw new IllegalArgumentException(messages[16]);
        requireActive();
        addPath(operations, PdfTransform.identity());
    }

    /**
     * Translates and adds a path defined by the specified list of PDF drawing 
     * operations to the current drawing surface.  Translation position is noted
     * to be transformation from (0,0) to position in current user coordinates.
     * @param operations A list of path operations.
     * @param position PdfPoint indicating where on the current user coordinate system
     * the given path will be translated to having its origin at (0,0).
     * @throws IllegalArgumentException Operations is null.
     */
    @Override
    public void addPath(Iterable<PdfPathOperation> operations, PdfPoint position)
    {
        if (operations == null) throw new IllegalArgumentException(messages[5]);
        requireActive();
        addPath(operations, PdfTransform.translate(position.getX(), position.getY()));
    }

    /**
     * Transforms and adds a path defined by the specified list of PDF drawing 
     * operations to the current drawing surface.
     * <p>
     * If the transformation is not invertible (e.g. the scaling transform has a 
     * zero-component), then the path will not be drawn.
     * </p>
     * @param operations A list of path operations in global user coordinates that will
     * be appended to the graphics' global path.
     * @param transform A matrix indicating how the path's points should
     * be transformed to the current path. For this operation, local page coordinates,
     * prior to coordinate system changes, px is assumed to be 0, 0, and the supplied  
     * transformation will then transform accordingly.
     * @throws IllegalArgumentException Operations is null -or-
     * Transform is null.
     */
    @Override
    public void addPath(Iterable<PdfPathOperation> operations, PdfTransform transform)
    {
        if (operations == null) throw new IllegalArgumentException(messages[9]);
        if (transform == null) throw new IllegalArgumentException(messages[7]);
        requireActive();

        if (!transform.isInvertable()) return;
        
        PdfTransform inverse = transform.getInverse();
        applyTransformation(transform);

        Iterator<PdfPathOperation> i = operations.iterator();

        while (i.hasNext())
        {
            PdfPathOperation op = i.next();
            switch (op.getAction())
            {
                case MOVE:
                    context.getGraphics().moveTo(op.getPoints().get(0).getX(), op.getPoints().get(0).getY());
                    break;
                case LINE:
                    context.getGraphics().lineTo(op.getPoints().get(0).getX(), op.getPoints().get(0).getY());
                    break;
                case CURVE:
                    context.getGraphics().curveTo(op.getPoints().get(0).getX(), op.getPoints().get(0).getY(), op.getPoints().get(1).getX(), op.getPoints().get(1).getY(), op.getPoints().get(2).getX(), op.getPoints().get(2).getY());
                    break;
                case CLOSE:
                    context.getGraphics().closePath();
                    break;
                default:
                    throw new PdfException(messages[8]);
            }
        }
        
        applyTransformation(inverse);
    }

    /**
     * Adds a rectangle defined by the specified bounds operations to the current 
     * drawing surface.
     * @param bounds A rectangle.
     */
    @Override
    public void addRect(PdfBounds bounds)
    {
        requireActive();
        addRect(bounds, PdfTransform.identity());
    }

    /**
     * Adds a rectangle defined by the specified bounds operations to the current 
     * drawing surface.
     * @param bounds A rectangle.
     * @param position PdfPoint indicating where on the current user coordinate 
     * system the given path will be translated to having its origin at the given 
     * point.
     */
    @Override
    public void addRect(PdfBounds bounds, PdfPoint position)
    {
        requireActive();
        addRect(bounds, PdfTransform.translate(position.getX(), position.getY()));
    }

    /**
     * Transforms and adds a PdfBounds instance (as a rectangular path) to the 
     * current path being built.
     * <p>
     * If the transformation is not invertible (e.g. the scaling transform has a 
     * zero-component), then the path will not be drawn.
     * </p>
     * @param bounds PdfBounds instance.
     * @param transform Transformation matrix that indicates how the rectangle 
     * should be transformed.
     * @throws IllegalArgumentException Transform is null.
     */
    @Override
    public void addRect(PdfBounds bounds, PdfTransform transform)
    {
        if (transform == null) throw new IllegalArgumentException(messages[12]);
        requireActive();
        if (!transform.isInvertable()) return;

        PdfTransform inverse = transform.getInverse();
        applyTransformation(transform);
        context.getGraphics().rectangle(bounds.getLeft(), bounds.getBottom(), bounds.getWidth(), bounds.getHeight());
        applyTransformation(inverse);
    }

    /** 
     * Strokes the current path in the current drawing surface using the specified 
     * line style and color.
     * @param style Line style.
     * @param color Line color.
     * @throws IllegalArgumentException Line style is null -or- Line color is null.
     */
    @Override
    public void stroke(PdfLineStyle style, PdfColor color)
    {
        if (style == null) throw new IllegalArgumentException(messages[10]);
        if (color == null) throw new IllegalArgumentException(messages[11]);
        requireActive();

        applyLineStyle(style);
        context.applyStrokeColorToGraphics(color);
        context.getGraphics().stroke(false);
    }

    /** 
     * Fills the current path in the current drawing surface using the specified 
     * fill method and color.
     * @param method Path filling method (even/odd or non-zero fill method).
     * @param color Path fill color (drawn in nonstroking color.)
     * @throws IllegalArgumentException Fill color is null.
     */
    @Override
    public void fill(PdfFillMethod method, PdfColor color)
    {
        if (color == null) throw new IllegalArgumentException(messages[20]);
        requireActive();

        context.applyFillColorToGraphics(color);
        context.getGraphics().fill(method == PdfFillMethod.EVEN_ODD);
    }
    
    /**
     * Fills and strokes the current path in the current drawing surface using the 
     * specified fill color, line style, line color and fill method.
     * @param method Path filling method (even/odd or non-zero fill method).
     * @param fillColor The fill color for the path.
     * @param lineStyle The line style definition for the path.
     * @param lineColor The line color for the path.
     * @throws IllegalArgumentException Line style is null -or- 
     * Fill color is null -or-
     * Line color is null.
     */
    @Override
    public void fillAndStroke(PdfFillMethod method, PdfColor fillColor, PdfLineStyle lineStyle, PdfColor lineColor)
    {
        if (lineStyle == null) throw new IllegalArgumentException(messages[19]);
        if (fillColor == null) throw new IllegalArgumentException(messages[18]);
        if (lineColor == null) throw new IllegalArgumentException(messages[17]);
        requireActive();

        context.applyFillColorToGraphics(fillColor);
        applyLineStyle(lineStyle);
        context.applyStrokeColorToGraphics(lineColor);
        context.getGraphics().fillStroke(false, method == PdfFillMethod.EVEN_ODD);
    }

    /** 
     * Sets the current clipping area to the current path.
     * @param method Path clipping method (even/odd or non-zero fill method).
     */
    @Override
    public void clip(PdfFillMethod method)
    {
        clip(method, false);
    }

    /** 
     * Sets the current clipping area to the current path, optionally not cropping 
     * the current path, allowing for stroking/filling after clipping.
     * @param method   Path clipping method (even/odd or non-zero fill method).
     * @param dontCropPath true to retain current path for stroking/filling, 
     * false to end path with clip.
     */
    @Override
    public void clip(PdfFillMethod method, boolean dontCropPath)
    {
        requireActive();
        context.getGraphics().clip(method == PdfFillMethod.EVEN_ODD, dontCropPath);
    }

    /**
     * Ends an operation on this drawing surface.
     * <p>
     * <b>"Pause" and "Resume" operations.</b><br/>
     * You may wish to pause drawing, develop a few clips and paths in a temporary context,
     * and then resume drawing into the current drawing surface. To do that, simply call
     * <code>surface.begin()</code> to grab the drawing surface, then <code>surface.end()</code>
     * when done creating your paths, then later, call <code>surface.begin()</code>
     * again to resume drawing. To pause drawing again, you can simply call
     * <code>surface.end()</code> again. Each "active" call to begin() must be paired with
     * a call to end().
     * </p>
     */
    @Override
    public void end()
    {
        if (!isActive())
            throw new PdfException(messages[13]);

        beginDepth--;
        if (!isActive())
            context.drawingSurfaceEnded();
    }

    /** 
     * Applies the specified line style to the underlying graphics context.
     * @param otherStyle Line style definition to apply.
     * @throws IllegalArgumentException otherStyle is null.
     */
    private void applyLineStyle(PdfLineStyle otherStyle)
    {
        if (otherStyle == null) throw new IllegalArgumentException(messages[0]);

        // Check and see if LineCap has changed -- if it has, apply it to the graphics.
        if(context.getGState().getLineStyle().getCapStyle() != otherStyle.getCapStyle()) 
        {
            context.getGState().getLineStyle().setCapStyle(otherStyle.getCapStyle());
            context.getGraphics().setLineCap(otherStyle.getCapStyle().toMLLineCapStyle());
        }
        
        // Check and see if LineJoin has changed -- if it has, apply it to the graphics.
        if (context.getGState().getLineStyle().getJoinStyle() != otherStyle.getJoinStyle())
        {
            context.getGState().getLineStyle().setJoinStyle(otherStyle.getJoinStyle());
            context.getGraphics().setLineJoin(otherStyle.getJoinStyle().toMLLineJoinStyle());
        }
        
        // Check and see if miter limit has changed -- if it has, apply it to the graphics.
        if (context.getGState().getLineStyle().getMiterLimit() != otherStyle.getMiterLimit())
        {
            context.getGState().getLineStyle().setMiterLimit(otherStyle.getMiterLimit());
            context.getGraphics().setMiterLimit(otherStyle.getMiterLimit());
        }
        
        // Check and see if we've changed width -- if so, apply to graphics.
        if (context.getGState().getLineStyle().getWidth() != otherStyle.getWidth())
        {
            context.getGState().getLineStyle().setWidth(otherStyle.getWidth());
            context.getGraphics().setLineWidth(otherStyle.getWidth());
        }

        // Check and see if we have different dash pattern/phase
        applyDashPattern(otherStyle.getDashPattern(), otherStyle.getDashPhase());
    }

    /**
     * Applies the given dash pattern and phase to the current drawing context,
     * if they differ from the current dash phase/pattern set in the graphics.
     * @param dashPattern The dash pattern to be applied.
     * @param dashPhase The dash phase to be applied.
     */
    private void applyDashPattern(double[] dashPattern, int dashPhase)
    {
        // Check and see if we have different dash pattern/phase
        if ((context.getGState().getLineStyle().getDashPhase() != dashPhase) ||
            dashPatternsDiffer(dashPattern, context.getGState().getLineStyle().getDashPattern()))
        {
            double[] newPattern = Arrays.copyOf(dashPattern, dashPattern.length);
            context.getGraphics().setDashPattern(newPattern, dashPhase);
            context.getGState().getLineStyle().setDashPhase(dashPhase);
            context.getGState().getLineStyle().setDashPattern(newPattern);
        }
    }

    /** 
     * Gets a flag indicating whether two dash patterns differ in length or in
     * any of their entries.
     * @param pattern1 One dash pattern.
     * @param pattern2 The other dash pattern.
     * @return true if the two dash patterns differ, false if not.
     */
    private boolean dashPatternsDiffer(double[] pattern1, double[] pattern2)
    {
        if (pattern1.length != pattern2.length)
            return true;
        for (int i = 0; i < pattern2.length; i++)
        {
            if (pattern1[i] != pattern2[i])
                return true;
        }
        return false;
    }

    /** 
     * Applies the supplied transformation to the current context.
     * @param trans Transformation to apply.
     */
    @Override
    public void applyTransformation(PdfTransform trans)
    {
        if (trans.isIdentity())
            return;
        context.getGraphics().transform(trans);
        context.getGState().getCTM().concat(trans);
    }

    /**
     * Places a registered image at the specified position on the current
     * page, using the image's width and height.
     * @param name Name of the image to place.
     * @param space Name of a registered colorspace to use for displaying the 
     * image, or null to use a default image colorspace.
     * @param position Position where the image should be placed (corresponds 
     * to bottom-left of image).
     */
    @Override
    public void placeImage(String name, String space, PdfPoint position)
    {   
        PdfImageResource image = context.getGlobalResources().getImages().get(name);

        if (image == null) throw new PdfException(messages[4] + name);

        PdfBounds bounds = new PdfBounds(position.getX(), position.getY(),
            image.getImageInfo().getWidth(), image.getImageInfo().getHeight());
        placeImage(name, space, bounds);
    }

    /**
     * Places a registered image at the specified position and scale on the current
     * page. The image is scaled to fill the given bounds.
     * @param name Name of the image to place.
     * @param space Name of a registered colorspace to use for displaying the 
     * image, or null to use a default image colorspace.
     * @param bounds Bounds into which the image should be placed.
     */
    @Override
    public void placeImage(String name, String space, PdfBounds bounds)
    {
        PdfImageResource image = context.getGlobalResources().getImages().get(name);

        if (image == null) throw new PdfException(messages[14] + name);

        PdfTransform placement = PdfTransform.scale(bounds.getWidth(), bounds.getHeight());
        // Translation is written directly into the matrix
        placement.getMatrix()[4] = bounds.getLeft();
        placement.getMatrix()[5] = bounds.getBottom();
        drawImage(name, image, space, placement);
    }

    /**
     * Places a registered image using the supplied transformation on the current
     * page.
     * @param name Name of the image to place.
     * @param space Name of a registered colorspace to use for displaying the 
     * image, or null to use a default image colorspace.
     * @param transform The transformation which will be applied to the image 
     * before placing it on the page.  If the transformation is not invertable 
     * (e.g. the scaling transform has a zero- component), then the image will 
     * not be drawn.
     */
    @Override
    public void placeImage(String name, String space, PdfTransform transform)
    {   
        PdfImageResource image = context.getGlobalResources().getImages().get(name);

        if (image == null) throw new PdfException(messages[2] + name);

        drawImage(name, image, space, transform);   
    }
    
    /**
     * Draws the given image using the supplied transformation in the current 
     * page's content stream.
     * @param imageName Name of the image to be drawn.
     * @param image Image to be drawn.
     * @param colorspaceName Name of the colorspace to use to draw the image 
     * (or null to determine it automatically).
     * @param transform The transformation which will be applied to the image 
     * before placing it on the page.  If the transformation is not invertable 
     * (e.g. the scaling transform has a zero- component), then the image will 
     * not be drawn.
     */
    private void drawImage(String imageName, PdfImageResource image, String colorspaceName, PdfTransform transform)
    {
        if (!transform.isInvertable()) return;

        PdfTransform inverse = transform.getInverse();
        applyTransformation(transform);

        context.referToColorSpace(colorspaceName);
        String imageAbbrev = context.referToImage(imageName);
        context.getGraphics().xObject(imageAbbrev);

        applyTransformation(inverse);
    }


    /**
     * Places a registered page template at the specified position on 
     * the current page.
     * @param name Name of the page template to place.
     * @param position Position at which the template should be placed on 
     * the current page (i.e. its origin).
     */
    @Override
    public void placeTemplate(String name, PdfPoint position)
    {
        PdfTemplateResource res = context.getGlobalResources().getTemplates().get(name);

        if (res == null) throw new PdfException(messages[6] + name);
        PdfBounds bounds = new PdfBounds(position.getX(), position.getY(),
            res.getTemplate().getBounds().getWidth(), 
            res.getTemplate().getBounds().getHeight());
        placeTemplate(name, bounds);
    }

    /**
     * Places a registered page template at the specified bounds on the 
     * current page.  The page template will be scaled to fit into the 
     * supplied bounds.
     * @param name Name of the page template to place.
     * @param bounds PdfBounds instance describing where the page template
     * should be placed on the current page.
     * @throws PdfException You are attempting to place a page 
     * template that has not been placed in the global resources for this page.
     */
    @Override
    public void placeTemplate(String name, PdfBounds bounds)
    {
        PdfTemplateResource template = context.getGlobalResources().getTemplates().get(name);
        if (template == null) throw new PdfException(messages[1] + name);

        // Scale the template's bounds to fit the supplied rect.
        PdfBounds templateBounds = template.getTemplate().getBounds();

        PdfTransform placement = PdfTransform.scale(bounds.getWidth() / templateBounds.getWidth(), 
                                  bounds.getHeight() / templateBounds.getHeight());
        // Translation is written directly into the matrix
        placement.getMatrix()[4] = bounds.getLeft();
        placement.getMatrix()[5] = bounds.getBottom();
        drawTemplate(name, template, placement);
    }

    /**
     * Places a registered page template using the supplied transformation on 
     * the current page.
     * @param name Name of the page template to place.
     * @param transform The transformation which will be applied to the template
     * before placing it on the page.  If the transformation is not invertable 
     * (e.g. the scaling transform has a zero-component), then the template will
     * not be drawn.
     */
    @Override
    public void placeTemplate(String name, PdfTransform transform)
    {
        PdfTemplateResource res = context.getGlobalResources().getTemplates().get(name);

        if (res == null) throw new PdfException(messages[21] + name);
        
        drawTemplate(name, res, transform);
    }

    /**
     * Places the given PdfTemplateResource in the current page, using the given
     * transformation.
     * @param templateName Name of the template to be drawn.
     * @param template Template to be drawn in the content stream.
     * @param transform The transformation which will be applied to the template
     * before placing it on the page.  If the transformation is not invertable 
     * (e.g. the scaling transform has a zero-component), then the template will
     * not be drawn.
     */
    private void drawTemplate(String templateName, PdfTemplateResource template, PdfTransform transform)
    {
        if (!transform.isInvertable()) return;

        PdfTransform inverse = transform.getInverse();
        applyTransformation(transform);
        
        // Obtain the name by which this template is referred to
        // within this page.
        String templateAbbrev = context.referToTemplate(templateName);
        
        context.getGraphics().xObject(templateAbbrev);
        
        applyTransformation(inverse);
    }

    /** 
     * Begins a named marked content block.
     * @param name Name of the marked content block.
     * @throws IllegalArgumentException Name is null.
     */
    @Override
    public void beginMarkedContent(String name)
    {
        if (name == null) throw new IllegalArgumentException(messages[3]);
        
        context.getGraphics().BMC(name);
    }

    /** 
     * Ends a marked content block.
     */
    @Override
    public void endMarkedContent()
    {
        context.getGraphics().EMC();
    }

    private static final String[] messages;

    // Decodes the message table: each character is XORed with a key chosen by its position modulo 5.
    static {
        String[] encodedMessages = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decodedMessages = new String[22];
        for (int index = 0; index < encodedMessages.length; index++) {
            char[] chars = encodedMessages[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decodedMessages[index] = new String(chars).intern();
        }
        messages = decodedMessages;
    }
}
