/*
 * Represents a drawing pen as a Color plus a float width and rebuilds one from an XML node.
 * parsePenNode first scans the node's non-whitespace children, keeping the text of the width
 * element and the colour element, matched by exact name through tagNames. It then picks the
 * format. Nodes accepted by XmpFormatterFactory.isDotImage go to parseDotImagePenNode, which reads
 * the colour as one integer for Color.FromARGB. Otherwise the colour text is split into four
 * integers for alpha, red, green and blue. Both constructors run ImagingProduct.checkLicense, and
 * equals and hashCode cover colour and width.
 */
package com.ixleza.annotate;

import com.ixleza.imaging.Color;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;
import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class encapsulates a pen for use in drawing
 * 
 */
public class AnnotationPen implements Serializable {
	private Color color;
	private float width;
	
    private static final long serialVersionUID = 1L;
	
	public AnnotationPen(Color color, float width) {
        ImagingProduct.checkLicense();
		this.color = color;
		this.width = width;
	}

	/**
	 * width keeps its default of 0.0f.
	 */
	public AnnotationPen(Color color) {
        ImagingProduct.checkLicense();
		this.color = color;
	}

	@AtalaXmpProp(format="")
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@AtalaXmpProp
	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}
	
    @Override
	public AnnotationPen clone() {
        // The one-argument constructor leaves width at 0, so the width must be copied separately.
        // The colour object is shared, not copied.
        AnnotationPen pen = new AnnotationPen(this.color);
        pen.setWidth(this.width);
		return pen;
    }
	
    @Override
    public int hashCode() {
        return Objects.hash(color, width);
    }
    
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof AnnotationPen)) {
            return false;
        }
        AnnotationPen pen = (AnnotationPen)other;
        
        if (!this.color.equals(pen.color)) {
            return false;
        }
        
        if (this.width != pen.width) {
            return false;
        }
        
        return true;
    }
    
    static Object parsePenNode(Node node){
    	
    	NodeList children = node.getChildNodes();
		String width = "";
		String colorCode = "";

		// A later child with the same name overwrites the value taken from an earlier one.
		for (int i = 0; i < children.getLength(); i++) {

			if (StringDeserializer.isWhiteSpace(children.item(i)))
				continue;

			String name = children.item(i).getNodeName();
			String content = StringDeserializer.getTextContentWithNoWhiteSpace(children.item(i));

			if (name.equals(tagNames[0]))
				width = content;
			else if (name.equals(tagNames[1]))
				colorCode = content;
		}
		
		// The format is checked only after the scan, so both paths reuse the collected width and
		// colour text.
		if (XmpFormatterFactory.isDotImage(node)) {
			return parseDotImagePenNode(node, width, colorCode);
		}

		colorCode = colorCode.substring(1, colorCode.indexOf(""));
		String[] colorStrings = colorCode.split("");

		int a = Integer.parseInt(colorStrings[0]);
		int r = Integer.parseInt(colorStrings[1]);
		int g = Integer.parseInt(colorStrings[2]);
		int b = Integer.parseInt(colorStrings[3]);

		// Float.parseFloat throws NumberFormatException when the width text is not a number.
		float widthF = Float.parseFloat(width);
		Color color = new Color(a, r, g, b);
		
		AnnotationPen pen = new AnnotationPen(color, widthF);
		return pen;
    }
    
    /**
     * The width is parsed as a float and the colour code as one decimal int, which FromARGB turns
     * into a Color.
     */
    private static Object parseDotImagePenNode(Node node, String width, String colorCode){
    	
    	float widthF = Float.parseFloat(width);
    	Color color = Color.FromARGB(Integer.parseInt(colorCode));
		
		AnnotationPen pen = new AnnotationPen(color, widthF);
		return pen;
    }

	/**
	 * Element names matched in parsePenNode: index 0 is the width element, index 1 the colour
	 * element.
	 */
	private static final String[] tagNames = new String[]{"", ""};

}
