/*
 * Pairs an image's PdfImageInformation with a PdfCompressedImageStreamProvider that supplies its
 * already-encoded bytes and optional mask bytes. fromImage reads the encoded data and the mask
 * from a mid-level PdfImage up front and captures them in an anonymous provider, so later reads
 * use only those arrays. PdfLocalImageManager attaches a PdfImageHolder on first use, and this
 * class caches it. Disposal delegates to the provider.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class PdfImageResource extends PdfResource
{	
	/**
	 * Package-private, so callers outside the package go through fromImage; both arguments are
	 * required and checked before either is stored.
	 */
	@AtalaInternal
	PdfImageResource(PdfImageInformation imageInfo, PdfCompressedImageStreamProvider imageProvider)
	{
		super();
		if (imageInfo == null)
			throw new IllegalArgumentException(strings[0]);
		if (imageProvider == null)
			throw new IllegalArgumentException(strings[1]);		
		
		setImageInfo(imageInfo);
		setImageProvider(imageProvider);
	}
	
	/**
	 * The resource of an image: its data encoded with its filter, and its soft or stencil mask's data.
	 */
	public static PdfImageResource fromImage(PdfImage image, PdfImageColorSpaceInfo colorSpace) throws IOException
	{
		byte[] data = image.getEncodedData();
		// A soft mask takes precedence; only when there is none is getMask's result used, cast to
		// PdfImage.
		PdfImage mask = image.getSMask() != null ? image.getSMask() : (PdfImage)image.getMask();
		byte[] maskData = mask == null ? null : mask.getEncodedData();
		// True only when the chosen mask is the SMask object itself. PdfLocalImageManager uses
		// this to choose 8-bit Flate over 1-bit CCITT for the mask.
		boolean softMask = mask != null && mask == image.getSMask();
		return new PdfImageResource(PdfImageInformation.fromImage(image, colorSpace), new PdfCompressedImageStreamProvider()
		{
			// Nothing to release, since the provider holds only byte arrays.
			public void dispose()
			{
			}

			// Each call returns a new stream over the same array, so each caller reads from the
			// start.
			public ImageInputStream getStream()
			{
				return new ByteArrayImageInputStream(data);
			}

			public long getLength()
			{
				return data.length;
			}

			public boolean hasMask()
			{
				return maskData != null;
			}

			public boolean isSoftMask()
			{
				return softMask;
			}

			public byte[] getMaskData()
			{
				return maskData;
			}
		});
	}

	/**
	 * Releases the provider only; the cached image holder is left as is.
	 */
	@Override
	protected void disposeManagedResources()
	{
		getImageProvider().dispose();
	}
	
	private PdfCompressedImageStreamProvider imageProvider;
	
	public final PdfCompressedImageStreamProvider getImageProvider()
	{
		return imageProvider;
	}
	
	private final void setImageProvider(PdfCompressedImageStreamProvider value)
	{
		imageProvider = value;
	}
	
	private PdfImageInformation imageInfo;
	
	public final PdfImageInformation getImageInfo()
	{
		return imageInfo;
	}

	public final void setImageInfo(PdfImageInformation value)
	{
		imageInfo = value;
	}
	
	
	/**
	 * Set by PdfLocalImageManager when the mid-level image is first built, so later lookups of the
	 * same resource reuse it.
	 */
	private PdfImageHolder imageHolder;
	
	@AtalaInternal
	public final PdfImageHolder getImageHolder()
	{
		return imageHolder;
	}
	
	@AtalaInternal
	public final void setImageHolder(PdfImageHolder value)
	{
		imageHolder = value;
	}

	
	private static final String[] strings;

	/**
	 * Decodes the two argument-check messages once at class load, in the index order the
	 * constructor uses.
	 */
	static
	{
		String[] encoded = {"", ""};
		String[] array = new String[2];
		for (int index = 0; index < array.length; index++)
			array[index] = decodeString(encoded[index]);
		strings = array;
	}

	// A string of one character is decoded once before the length is checked
	private static String decodeString(String encoded)
	{
		// XORs each character with the key keyAt gives for its position, cycling through this
		// class's five keys.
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
		return new String(chars).intern();
	}

	private static int keyAt(int index)
	{
		switch (index % 5)
		{
			case 0:
				return 22;
			case 1:
				return 82;
			case 2:
				return 7;
			case 3:
				return 105;
			default:
				return 36;
		}
	}
}
