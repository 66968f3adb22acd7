/*
 * Holds the metadata for a PDF image resource: pixel dimensions, channel count, bits per channel,
 * compression and color-space info. The constructor first rejects non-positive width, height or
 * channels, a bit depth outside 1, 2, 4, 8 or 16, and a null color space. Only then does it store
 * each value through its setter. fromImage builds an instance from a mid-level PdfImage, taking
 * channels from the supplied color-space info. It resolves bits per component from the image, its
 * filter or its named color space, and throws PdfException when none of these gives an answer.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.products.AtalaInternal;

public class PdfImageInformation
{
	/**
	 * Linear scan of allowedBitDepths, so 8 matches and 3 does not; class initialization fills the
	 * array before any constructor can call this.
	 */
	private static boolean isAllowedBitDepth(int bpp)
	{
		for (int allowedBitDepth : allowedBitDepths)
			if (allowedBitDepth == bpp)
				return true;
		return false;
	}
	
	/**
	 * Every check runs before any field is set; compression is not checked and may be null.
	 */
	public PdfImageInformation(int width, int height, int channels, int bitsPerChannel, PdfImageCompression compression, PdfImageColorSpaceInfo colorSpace)
	{
		if (width <= 0)
			throw new IllegalArgumentException(strings[1]);
		if (height <= 0)
			throw new IllegalArgumentException(strings[2]);
		if (channels <= 0)
			throw new IllegalArgumentException(strings[5]);
		if (!isAllowedBitDepth(bitsPerChannel))
			throw new IllegalArgumentException(strings[4]);
		if (colorSpace == null)
			throw new IllegalArgumentException(strings[3]);

		setWidth(width);
		setHeight(height);
		setChannels(channels);
		setBitsPerChannel(bitsPerChannel);			
		setCompression(compression);
		setColorSpace(colorSpace);
	}
	
	private int width;
	
	public final int getWidth()
	{
		return width;
	}
	
	private final void setWidth(int value)
	{
		width = value;
	}
	
	private int height;

	public final int getHeight()
	{
		return height;
	}
	
	private final void setHeight(int value)
	{
		height = value;
	}
	
	private int channels;

	public final int getChannels()
	{
		return channels;
	}
	
	private final void setChannels(int value)
	{
		channels = value;
	}
	
	private int bitsPerChannel;

	public final int getBitsPerChannel()
	{
		return bitsPerChannel;
	}
	
	/**
	 * Unlike the constructor, this setter does not check the value against allowedBitDepths.
	 */
	public final void setBitsPerChannel(int value)
	{
		bitsPerChannel = value;
	}
	
	private PdfImageCompression compression;
	
	public final PdfImageCompression getCompression()
	{
		return compression;
	}
	
	@AtalaInternal
	public final void setCompression(PdfImageCompression value)
	{
		compression = value;
	}
	
	private PdfImageColorSpaceInfo colorSpace;
	
	public final PdfImageColorSpaceInfo getColorSpace()
	{
		return colorSpace;
	}
	
	private final void setColorSpace(PdfImageColorSpaceInfo value)
	{
		colorSpace = value;
	}
	
	/**
	 * Compression is derived from the image, but channels come from the color-space info rather
	 * than the image, so the two must describe the same data.
	 */
	@AtalaInternal
	static PdfImageInformation fromImage(PdfImage image, PdfImageColorSpaceInfo colorSpace)
	{
		PdfImageCompression compression = PdfImageCompression.fromImage(image);
		int bitsPerComponent = resolveBitsPerComponent(image);
		return new PdfImageInformation(image.getWidth(), image.getHeight(), colorSpace.getChannels(), bitsPerComponent, compression, colorSpace);
	}
	
	/**
	 * Tries three sources in order: a nonzero BitsPerComponent on the image wins, then a JPX
	 * filter gives 8, then a plain named color space with no array is looked up. For example,
	 * BitsPerComponent 0, no JPX filter and DEVICE_RGB yields 8; an image with only a color space
	 * array throws.
	 */
	private static int resolveBitsPerComponent(PdfImage image)
	{
		if (image.getBitsPerComponent() != 0)
			return image.getBitsPerComponent();
		if (PdfImageColorSpaceInfo.isJpxEncoded(image.getFilter()))
			return 8;
		if (image.getColorSpaceArray() == null && image.getColorSpace() != Colorspace.NONE)
		{
			int result = bitsPerComponentFor(image.getColorSpace());
			// bitsPerComponentFor returns -1 for color spaces it does not list, which falls
			// through to the exception.
			if (result > 0)
				return result;
		}
		
		throw new PdfException(strings[0]);
	}
	
	/**
	 * Only device and ICC gray, RGB and CMYK map to 8; every other value keeps the -1 sentinel.
	 */
	private static int bitsPerComponentFor(Colorspace colorSpace)
	{
		int result = -1;
		switch (colorSpace)
		{
			case DEVICE_CMYK:
			case DEVICE_GRAY:
			case DEVICE_RGB:
			case ICC_CMYK:
			case ICC_GRAY:
			case ICC_RGB:
				result = 8;
				break;
		}
		
		return result;
	}
	
	private static final String[] strings;
	private static int[] allowedBitDepths;

	/**
	 * Messages are decoded once at class load, and the checks above index into strings by
	 * position, so the entry order must stay aligned with those indexes.
	 */
	static
	{
		String[] encoded = {"", "", "", "", "", ""};
		String[] array = new String[6];
		for (int index = 0; index < array.length; index++)
			array[index] = decodeString(encoded[index]);
		strings = array;
		allowedBitDepths = (new int[] {1, 2, 4, 8, 16});
	}

	// A string of one character is decoded once before the length is checked
	private static String decodeString(String encoded)
	{
		// Each character is XORed with keyAt of its position; keyAt repeats every five positions,
		// so position 7 uses the same key as position 2.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		if (length == 1)
		{
			chars[index] = (char)(chars[index] ^ keyAt(index));
			index++;
		}
		while (index < length)
		{
			chars[index] = (char)(chars[index] ^ keyAt(index));
			index++;
		}
		// Interning makes equal decoded messages share one instance.
		return new String(chars).intern();
	}

	/**
	 * Indexes 0 to 4 select fixed keys, and larger indexes wrap by modulo 5.
	 */
	private static int keyAt(int index)
	{
		switch (index % 5)
		{
			case 0:
				return 23;
			case 1:
				return 90;
			case 2:
				return 97;
			case 3:
				return 42;
			default:
				return 117;
		}
	}
}
