package com.ixleza.imaging.colormanagement;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;

/**
 * Transforms all the pixels between ColorProfiles.
 *
 */
public abstract class ColorTransform {
	private static final String nullDestMessage = "";
	private static final String nullSourceMessage = "";

	/**
	 * The source ColorProfile.
	 */
	protected ColorProfile _sourceProfile;

	/**
	 * The destination ColorProfile.
	 */
	protected ColorProfile _destProfile;

	/**
	 * Initializes a new instance of the ColorTransform class.
	 * 
	 * @param source
	 *            The source profile.
	 * @param dest
	 *            The destination profile.
	 */
	public ColorTransform(ColorProfile source, ColorProfile dest) {
		if (source == null)
			throw new IllegalArgumentException(nullSourceMessage);

		if (dest == null)
			throw new IllegalArgumentException(nullDestMessage);

		_sourceProfile = source;
		_destProfile = dest;
	}

    public abstract AtalaImage convertColorSpace(AtalaImage src, PixelFormat destFormat);
}
