package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.products.AtalaInternal;

/**
 * Provides a choice entry for {@link ChoiceWidgetAnnotation}.
 * 
 * A choice widget presents choices as a simple list.  Choices can have a different display name and export name.
 * 
 */

public class ChoicePair {

	/**
	 * The name to display for this choice in the list.
	 * @return	The name to display for this choice in the list.
	 */
	public final String getDisplayName() { return displayName; }

	/**
	 * The name to display for this choice in the list.
	 * @param value	The name to display for this choice in the list
	 * @throws IllegalArgumentException 		Thrown by setter only, if the new value is null.
	 */
	public final void setDisplayName(String value) {
		if (value == null) { throw new IllegalArgumentException(message); }

		displayName = value;
	}
	private String displayName;

	/**
	 * The name to use when this choice is exported.
	 * 
	 * If null, no export name is declared and the PDF reader will export the display name when exporting the field.
	 * 
	 * @return	The name to use when this choice is exported.
	 */
	public final String getExportName() { return exportName; }

	/**
	 * The name to use when this choice is exported.
	 * 
	 * If null, no export name is declared and the PDF reader will export the display name when exporting the field.
	 * 
	 * @param value	The name to use when this choice is exported.
	 */
	public final void setExportName(String value) { exportName = value; }
	private String exportName;

	/**
	 * Initializes a new instance of {@link ChoicePair}, with a separate default name to display and export name.
	 * 
	 * If no export name is specified, the PDF reader will use the display name as the export name.
	 * 
	 * @param displayNameToUse		The name to display for this choice in the PDF.
	 * @param exportNameToUse		The name to use for this choice on export.
	 */
	public ChoicePair(String displayNameToUse, String exportNameToUse) {
		setDisplayName(displayNameToUse);
		setExportName(exportNameToUse);
	}
	

	/**
	 * Initializes a new instance of {@link ChoicePair}, with the same name for display and export.
	 *
	 * @param nameToUseForBoth		The name for display and export.
	 */
	public ChoicePair(String nameToUseForBoth) {
		this(nameToUseForBoth, null);
	}
	@AtalaInternal
	public Object toPdfRepresentation() {
		if (getExportName() != null) {
			return new String[] { getExportName(), getDisplayName() };
		} else {
			return getDisplayName();
		}
	}
	

private static final String message;
	// Decodes the string by XOR-ing each character with a five-entry key.
	static { char[] c = "".toCharArray();
	int i2 = 0;
	int l = c.length;
	if (l > 0)
	do{
		int k;
		switch (i2 % 5) {
			case 0: k = 25; break;
			case 1: k = 13; break;
			case 2: k = 104; break;
			case 3: k = 80; break;
			default: k = 127; break;
		}
		c[i2] ^= k;
		i2++;
	}while(i2 < l);
	message = new String(c).intern();
	}
}
