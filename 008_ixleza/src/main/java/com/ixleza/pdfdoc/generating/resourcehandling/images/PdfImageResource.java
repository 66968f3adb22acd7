package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.products.AtalaInternal;

public class PdfImageResource extends PdfResource
{	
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
