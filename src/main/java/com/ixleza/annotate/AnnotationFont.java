package com.ixleza.annotate;

import com.ixleza.products.imaging.ImagingProduct;

import java.io.Serializable;
import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class encapsulates the properties that make up a Font for use in
 * Annotations.
 */
public class AnnotationFont implements Serializable {
	private String name;
	private float size;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikeout;
	private int charSet;
	
    private static final long serialVersionUID = 1L;
	
    /** default constructor which creates a 12 point font with the default name. */
	public AnnotationFont() {
        ImagingProduct.checkLicense();
		this.name = tagNames[9];
		this.size = 12.0f;
	}

	/** Constructs a font using the given name and point size for the face name and size
	 * respectively.
	 * 
	 * @param name font family name
	 * @param size point size.
	 */
	public AnnotationFont(String name, float size) {
        ImagingProduct.checkLicense();
		this.name = tagNames[8];
		this.size = 12.0f;
		this.name = name;
		this.size = size;
	}

	/**
	 * Constructs a font using the given name, point size, and style parameters
	 * for the face name, size, and style respectively
	 * 
	 * @param name font family name
	 * @param size point size.
	 * @param bold true for bold font, false otherwise
	 * @param italic true for italic font, false otherwise
	 * @param underline true for underlined font, false otherwise
	 * @param strikeout true for strikeout font, false otherwise
	 */
	public AnnotationFont(String name, float size, boolean bold,
			boolean italic, boolean underline, boolean strikeout) {
        ImagingProduct.checkLicense();
		this.name = tagNames[0];
		this.size = 12.0f;
		this.name = name;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		this.strikeout = strikeout;
	}

	@AtalaXmpProp
	public int getCharSet() {
		return charSet;
	}

	/**
	 * sets the character set for the font.
	 * 
	 * @param charSet the character set to use
	 */
	public void setCharSet(int charSet) {
		this.charSet = charSet;
	}

	@AtalaXmpProp
	public boolean getBold() {
		return bold;
	}

	/**
	 * sets the bold modifier for the font.
	 * 
	 * @param bold true for bold font, false otherwise
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	@AtalaXmpProp
	public boolean getItalic() {
		return italic;
	}

	/** Sets the italic modifier for the font.
	 * 
	 * @param italic true for italic font, false otherwise
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	@AtalaXmpProp
	public boolean getUnderline() {
		return underline;
	}

	/**
	 * sets the underline modifier for the font.
	 * 
	 * @param underline true for underlined font, false otherwise
	 */
	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	@AtalaXmpProp
	public boolean getStrikeout() {
		return strikeout;
	}

	/**
	 * sets the strikeout modifier for the font.
	 * 
	 * @param strikeout true for strikeout font, false otherwise
	 */
	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	@AtalaXmpProp
	public float getSize() {
		return size;
	}

	/** Sets the point size for the font.
	 * 
	 * @param size point size.
	 */
	public void setSize(float size) {
		this.size = size;
	}

	@AtalaXmpProp
	public String getName() {
		return name;
	}

	/**
	 * Sets the font family name to be used.
	 * 
	 * @param name font family name
	 */
	public void setName(String name) {
		   this.name = name;
	}
  
	@Override
	public AnnotationFont clone() {
		AnnotationFont font = new AnnotationFont(name, size, bold, italic,
				underline, strikeout);
		font.setCharSet(charSet);
		return font;
	}
	
    @Override
    public int hashCode() {
        return Objects.hash(name, size, bold, italic, underline, strikeout, charSet);
    }
    
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof AnnotationFont)) {
            return false;
        }
        AnnotationFont font = (AnnotationFont)other;
        
        if (this.charSet != font.getCharSet()) {
            return false;
        }
        
        if (this.bold != font.getBold()) {
            return false;
        }
        
        if (this.italic != font.getItalic()) {
            return false;
        }
        
        if (this.underline != font.getUnderline()) {
            return false;
        }

        if (this.strikeout != font.getStrikeout()) {
            return false;
        }

        if (this.size != font.getSize()) {
            return false;
        }
        
        if (!this.name.equals(font.getName())) {
            return false;
        }
        
        return true;
    }
    
	static AnnotationFont parseFontNode(Node node) {
		NodeList children = node.getChildNodes();
		float fontSize = 0.0f;
		String fontName = "";
		String charSet = "";
		String bold = "";
		String italic = "";
		String underline = "";
		String strikeout = "";

		for (int i = 0; i < children.getLength(); i++) {
			if (StringDeserializer.isWhiteSpace(children.item(i)))
				continue;
			String name = children.item(i).getNodeName();
			String content = StringDeserializer
					.getTextContentWithNoWhiteSpace(children.item(i));
			if (name.equals(tagNames[3]))
				fontName = content;
			else if (name.equals(tagNames[4]))
				fontSize = Float.parseFloat(content);
			else if (name.equals(tagNames[2]))
				charSet = content;
			else if (name.equals(tagNames[7]))
				bold = content;
			else if (name.equals(tagNames[1]))
				italic = content;
			else if (name.equals(tagNames[6]))
				underline = content;
			else if (name.equals(tagNames[5]))
				strikeout = content;
		}

        boolean isBold = Boolean.parseBoolean(bold);
        boolean isUnderLine = Boolean.parseBoolean(underline);
		boolean isStrikeout = Boolean.parseBoolean(strikeout);
		boolean isItalic = Boolean.parseBoolean(italic);
		
		AnnotationFont font = new AnnotationFont(fontName, fontSize);
		font.setBold(isBold);
		font.setUnderline(isUnderLine);
		font.setStrikeout(isStrikeout);
		font.setItalic(isItalic);
		font.setCharSet(Integer.parseInt(charSet));
		return font;
	}
	
	private static final String[] tagNames = new String[]{"",
			"", "", "", "", "", "", "", "", ""};
}
