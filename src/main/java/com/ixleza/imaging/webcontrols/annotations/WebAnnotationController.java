package com.ixleza.imaging.webcontrols.annotations;

import com.ixleza.annotate.AnnotationBrush;
import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.AnnotationPen;
import com.ixleza.annotate.MirrorDirection;
import com.ixleza.annotate.renderer.AnnotationRenderingEngine;
import com.ixleza.annotate.renderer.BufferedImageRenderEnvironment;
import com.ixleza.annotate.renderer.RenderingEngineRegistrar;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.products.AtalaInternal;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;

public class WebAnnotationController {

	/**
	 * A helper method that will clone the given annotation and modify its
	 * brush color if it's present and the translucency flag is set. If no brush
	 * is found, no modifications are performed, and the clone is returned immediately.
	 * @param annotation An annotation to perform translucent brush modification to.
	 * @return A clone of the annotation with a translucent brush color.
	 */
	private static AnnotationData cloneWithTranslucentBrush(AnnotationData annotation)
	{
		AnnotationData clone = (AnnotationData)annotation.clone();
		PropertyAccessor brushInfo = PropertyAccessor.fromName(annotation.getClass(), strings[8]);
		PropertyAccessor translucencyInfo = PropertyAccessor.fromName(annotation.getClass(), strings[7]);

		boolean  applyTranslucency = false;
		if (translucencyInfo != null){
			applyTranslucency = (Boolean)translucencyInfo.getValue(annotation);
		}

		//If the brush was not found, return the clone without any modifications
		if (applyTranslucency && brushInfo != null){
			AnnotationBrush brush = ((AnnotationBrush)brushInfo.getValue(clone));
			Color color = brush.getColor();
			Color translucentColor = new Color(128, color.getR(), color.getG(), color.getB());
			brush.setColor(translucentColor);
			translucencyInfo.setValue(clone, false);
			brushInfo.setValue(clone, brush);
		}

		return clone;
	}

	/**
	 * A helper method to create a clone of the given annotation though with a fully
	 * transparent pen/border and pixel-offset width/height so that it's truly
	 * borderless and has its correct bounds. As well, it will clone most of the
	 * properties onto the new annotation that may have been present in the original
	 * annotation.
	 * @param annotation The annotation to create a borderless clone of
	 * @param xscale The X scale (Zoom) that the annotation is being rendered at
	 * @param yscale The Y scale (Zoom) that the annotation is being rendered at
	 * @return A borderless clone of the given annotation
	 */
	private static AnnotationData createBorderlessCopy(AnnotationData annotation, float xscale, float yscale) throws InvalidOperationException {
		AnnotationData ret = null;
			Class<? extends AnnotationData> annotationClass = annotation.getClass();
			PropertyAccessor penInfo = PropertyAccessor.fromName(annotationClass, strings[0]);
			AnnotationPen pen = (penInfo != null) ? (AnnotationPen)penInfo.getValue(annotation) : null;
			boolean shouldSkip = annotation.getWidth() == 0.0 && annotation.getHeight() == 0;

			if (pen == null || pen.getColor().getA() == 0 || shouldSkip)
			{
				return ret;
			}

			Point2D.Float size = new Point2D.Float(
				(float) (annotation.getWidth() - Math.floor(1.0f / xscale)),
				(float) (annotation.getHeight() - (float) Math.floor(1.0f / yscale)));
			if (!(size.getX() > 0.0) || !(size.getY() > 0.0))
			{
				return ret;
			}

			PropertyAccessor brushInfo = PropertyAccessor.fromName(annotationClass, strings[5]);
			PropertyAccessor childInfo = PropertyAccessor.fromName(annotationClass, strings[1]);
			PropertyAccessor firstCopiedInfo = PropertyAccessor.fromName(annotationClass, strings[4]);
			PropertyAccessor secondCopiedInfo = PropertyAccessor.fromName(annotationClass, strings[3]);

			// uses pixel-offset width & height so we get
			// a truly borderless annotation that also has the right AnnotationBounds
			AnnotationPen clone = pen.clone();
			clone.setColor(new Color(0, 0, 0, 0));
			penInfo.setValue(annotation, clone);
			try {
				ret = annotationClass.getConstructor().newInstance();
			} catch (Throwable t) {
				throw new InvalidOperationException(strings[6] + annotationClass.getName() + strings[2] + t.getMessage());
			}
			ret.setRotation(annotation.getRotation());
			ret.setTransform(annotation.getTransform());
			if (annotation.isMirroredHorizontally())
			{
				ret.mirror(MirrorDirection.HORIZONTAL, true);
			}
			if (annotation.isMirroredVertically())
			{
				ret.mirror(MirrorDirection.VERTICAL, true);
			}
			if (childInfo != null)
			{
				Collection<AnnotationData> children = (Collection<AnnotationData>)childInfo.getValue(ret);
				children.addAll((Collection<AnnotationData>)childInfo.getValue(annotation));
			}
			if (firstCopiedInfo != null)
			{
				firstCopiedInfo.setValue(ret, firstCopiedInfo.getValue(annotation));
			}
			if (secondCopiedInfo != null)
			{
				secondCopiedInfo.setValue(ret, secondCopiedInfo.getValue(annotation));
			}
			ret.setWidth(size.getX());
			ret.setHeight(size.getY());
			ret.setLocation(annotation.getLocation());
			if (brushInfo != null)
			{
				brushInfo.setValue(ret, new AnnotationBrush(new Color(0, 0, 0, 0)));
			}
			penInfo.setValue(ret, pen);
		return ret;
	}

	// The scale that each annotation is rendered at
	private double scale = 1.0;

	/**
	 * Creates an AtalaImage for the given annotation.<br>
	 * The bitmap width and height returned depends on the bound size of the
	 * annotation multiplied by the scale of the controller.
	 * @param annotation The AnnotationData to render into a bitmap.
	 * @return An AtalaImage with the passed annotation rendered into it.
	 */
	@AtalaInternal
	public AtalaImage createAnnotationImage(AnnotationData annotation) throws IOException {
		return createAnnotationImage(
			annotation,
			RenderingEngineRegistrar.getInstance().getRenderingEngine(annotation.getClass()));
	}

	/**
	 * A helper method to create an AtalaImage from the given annotation and rendering
	 * engine to use to render the annotation.
	 * @param annotation The AnnotationData to render
	 * @param engine The AnnotationRenderingEngine to use to render with
	 * @return An AtalaImage with the given annotation rendered into it.
	 */
	protected AtalaImage createAnnotationImage(
		AnnotationData annotation,
		AnnotationRenderingEngine engine) throws IOException {
		Dimension size = new Dimension(
				(int) Math.round(annotation.getBounds().getWidth() * scale),
				(int) Math.round(annotation.getBounds().getHeight() * scale));
		// Compute the scale from annotation coordinate space to pixel
		// space.
		float xscale = (float) (size.getWidth() / annotation.getBounds().getWidth());
		float yscale = (float) (size.getHeight() / annotation.getBounds().getHeight());

		// If both width and height of bitmap will be 0, make it 64 x 64 as a min size
		if (size.getWidth() == 0.0 && size.getHeight() == 0.0) {
			size = new Dimension(64, 64);
		}

		BufferedImage bi = null;
		// Clone the original annotation (with a translucent brush if requested);
		// the borderless copy is only created when there's a visible pen,
		// otherwise it is null - this could be something like an image annotation
		AnnotationData anClone = cloneWithTranslucentBrush(annotation);
		AnnotationData anBorderless = createBorderlessCopy(anClone, xscale, yscale);

		// Render the annotation
		AtalaImage image = new AtalaImage(
			(int) size.getWidth(),
			(int) size.getHeight(),
			PixelFormat.PIXEL_32BPP_BGRA);
		AffineTransform xForm = new AffineTransform();
		xForm.scale(xscale, yscale);
		xForm.translate(-anClone.getBounds().getX(), -anClone.getBounds().getY());
		bi = image.toBufferedImage();
		BufferedImageRenderEnvironment env = new BufferedImageRenderEnvironment(bi);
		try
		{
			env.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			env.getGraphics().transform(xForm);
			engine.renderAnnotation(anClone, env);
			if (anBorderless != null) {
				engine.renderAnnotation(anBorderless, env);
			}
		} catch (IOException e) {
			throw e;
		}
		return AtalaImage.fromBufferedImage(bi);
	}

	private final static String[] strings;

	static {
		// Decode the obfuscated string table
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++i) {
			char[] data = encoded[i].toCharArray();
			for (int i2 = 0; i2 < data.length; ++i2) {
				data[i2] = (char) (
					data[i2] ^
					(
						i2 % 5 == 0 ? 19 :
						i2 % 5 == 1 ? 48 :
						i2 % 5 == 2 ? 68 :
						i2 % 5 == 3 ? 30 :
						              77
					)
				);
			}
			decoded[i] = new String(data).intern();
		}
		strings = decoded;
	}
}
