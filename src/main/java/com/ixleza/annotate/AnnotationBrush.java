/*
 * Holds one Color for an annotation brush and rebuilds a brush from an XML node. parseBrushNode
 * picks a format. When XmpFormatterFactory.isDotImage accepts the node, parseColorNode reads one
 * integer colour code from a matching child element. Otherwise the node's own text is split into
 * four integers, used as alpha, red, green and blue. Each construction runs
 * ImagingProduct.checkLicense before the colour is stored, and equals and hashCode depend on the
 * colour alone.
 */
package com.ixleza.annotate;

import com.ixleza.imaging.Color;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Contains the properties necessary to represent a brush.
 */
public class AnnotationBrush implements Serializable {
	private Color color;
    
    private static final long serialVersionUID = 1L;
	/**
	 * The colour is not checked, and hashCode and equals both call methods on it, so a brush built
	 * with a null colour makes them throw NullPointerException.
	 */
	public AnnotationBrush(Color color) {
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
	
    @Override
	public AnnotationBrush clone() {
        // The copy refers to the same Color object as this brush.
        AnnotationBrush brush = new AnnotationBrush(this.color);
        brush.setColor(this.color);
		return brush;
    }
	
    @Override
    public int hashCode() {
        return color.hashCode();
    }
    
    @Override
    public boolean equals(final Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof AnnotationBrush))
            return false;
        AnnotationBrush brush = (AnnotationBrush)other;
        
        if (!color.equals(brush.color))
            return false;
        
        return true;
    }	
    
    private static AnnotationBrush parseColorNode(Node node){
    	NodeList children = node.getChildNodes();
		String colorCode = "";

		// Whitespace-only children are skipped. If several children match the tag name, ignoring
		// case, the last one wins.
		for (int childIdx = 0; childIdx < children.getLength(); childIdx++) {

			if (StringDeserializer.isWhiteSpace(children.item(childIdx))) {
				continue;
			}

			Node childNode = children.item(childIdx);
			if (nodeTagName.equalsIgnoreCase(childNode.getNodeName()))
				colorCode = StringDeserializer
						.getTextContentWithNoWhiteSpace(children.item(childIdx));
		}

		// The matched text is parsed as one decimal int and passed whole to Color.FromARGB.
		Color color = Color.FromARGB(Integer.parseInt(colorCode));
		AnnotationBrush brush = new AnnotationBrush(color);
		return brush;
    }
    
    /**
     * A null node gives null, not an exception.
     */
    static Object parseBrushNode(Node node) {

		if (node == null)
			return null;

		if (XmpFormatterFactory.isDotImage(node))
			return parseColorNode(node);

		String colorString = StringDeserializer
				.getTextContentWithNoWhiteSpace(node);
		colorString = colorString.substring(1, colorString.indexOf(""));
		String[] colorStrings = colorString.split("");

		// The pieces are read in the order alpha, red, green, blue. Fewer than four pieces throws
		// ArrayIndexOutOfBoundsException.
		int a = Integer.parseInt(colorStrings[0]);
		int r = Integer.parseInt(colorStrings[1]);
		int g = Integer.parseInt(colorStrings[2]);
		int b = Integer.parseInt(colorStrings[3]);
		
		Color color = new Color(a, r, g, b);
		AnnotationBrush brush = new AnnotationBrush(color);
		return brush;
	}
    
    private static final String nodeTagName = "";

}
