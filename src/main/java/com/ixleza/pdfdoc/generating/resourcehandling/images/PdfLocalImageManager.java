/*
 * Turns named global image resources into mid-level PdfImage objects for a local resource map.
 * Asked for a name, it looks up the PdfImageResource, builds the PdfImage once and caches it in
 * the resource's holder. Building applies several settings in turn: size and bit depth from
 * PdfImageInformation, a color space (from a named resource or from the info), the decode filter
 * for the codec, CCITT parameters where needed, and an attached soft or stencil mask. Failures
 * surface as PdfException or IllegalArgumentException with messages from the strings table.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.IntegerValue;
import com.ixleza.pdfdoc.midlevel.BinaryData;
import com.ixleza.pdfdoc.midlevel.DelayWritable;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.pdfdoc.internals.ObjectArray;

import java.util.List;

public class PdfLocalImageManager extends PdfLocalResourceManager<PdfImageHolder>
{
	public PdfLocalImageManager(ResourceMap<PdfImageHolder> currentResourceMap)
	{
		super(currentResourceMap);

	}
	
	/**
	 * The holder is cached on the resource itself, so later calls for the same name against the
	 * same GlobalResources return the same holder without rebuilding.
	 */
	@Override
	protected PdfImageHolder makeMLPdfObjectForGlobalResource(String name, GlobalResources localGlobalResources)
	{
		if (name == null)
			throw new IllegalArgumentException(strings[3]);
		if (localGlobalResources == null)
			throw new IllegalArgumentException(strings[4]);

		PdfImageResource res = localGlobalResources.getImages().get(name);
		if (res == null)
			throw new PdfException(strings[2] + name);

		if (res.getImageHolder() == null)
		{
			PdfImage imageDict = buildMlImage(localGlobalResources, res);
			res.setImageHolder(new PdfImageHolder(imageDict));
		}

		return res.getImageHolder();
	}

	@Override
	protected boolean hasResource(String name, GlobalResources localGlobalResources)
	{
		return localGlobalResources.getImages().contains(name);
	}

	@Override
	protected String getPrefix()
	{
		return "";
	}


	private PdfImage buildMlImage(GlobalResources localGlobalResources, PdfImageResource res)
	{
		// The stream starts at offset 0 and spans the provider's full length; color space and
		// filter start as NONE and are filled in below.
		PdfImage result = new PdfImage(res.getImageProvider().getStream(), 0, res.getImageProvider().getLength(),
				res.getImageInfo().getWidth(), res.getImageInfo().getHeight(), res.getImageInfo().getBitsPerChannel(),
				Colorspace.NONE, ImageFilter.NONE);
		applyColorSpace(localGlobalResources, result, res.getImageInfo().getColorSpace());
		// The NONE codec adds no filter, and codecToFilter would throw for it.
		if (res.getImageInfo().getCompression().getCodec() != PdfImageCodec.NONE)
			result.getFilter().add(codecToFilter(res.getImageInfo().getCompression().getCodec()));

		// Must run after applyColorSpace, because for CCITT Group 4 it replaces the color space
		// array with its own.
		applyCompressionParams(result, res);
		if (res.getImageProvider().hasMask())
		{
			byte[] maskData = res.getImageProvider().getMaskData();
			// Width, height and depth start at zero and are set from the parent image just after,
			// so the mask always matches the image's pixel grid.
			PdfImage mask = new PdfImage(new ByteArrayImageInputStream(maskData), 0, maskData.length, 0, 0, 0,
					Colorspace.NONE, ImageFilter.NONE);

			mask.setWidth(result.getWidth());
			mask.setHeight(result.getHeight());
			mask.setColorSpace(Colorspace.DEVICE_GRAY);

			// A soft mask is 8-bit Flate gray. A stencil mask is 1-bit CCITT and also gets CCITT
			// parameters when the main image's codec is CCITT Group 4.
			if (res.getImageProvider().isSoftMask())
			{
				mask.setBitsPerComponent(8);
				mask.getFilter().add(FilterName.FLATE_DECODE);
				result.setSMask(mask);
			}
			else
			{
				mask.setBitsPerComponent(1);
				mask.getFilter().add(FilterName.CCITT_FAX_DECODE);
				result.setMask(mask);
				applyCompressionParams(mask, res);
			}
		}

		return result;
	}
	
	private void applyCompressionParams(PdfImage target, PdfImageResource res)
	{
		if (res.getImageInfo().getCompression().getCodec() == PdfImageCodec.CCITT_GROUP_4)
		{
			addCcittDecodeParams(target, res);
		}
	}

	private void addCcittDecodeParams(PdfImage target, PdfImageResource res)
	{
		// DecodeParms is written as a one-element array holding a DelayWritable whose extra
		// entries carry the parameters.
		ObjectArray decodeParamsArr = new ObjectArray();
		DelayWritable decodeParams = new DelayWritable();
		decodeParamsArr.add(decodeParams);

		decodeParams.getExtraEntries().put("", new IntegerValue(-1));
		// Columns and rows come from the main image's info, which also fits a stencil mask because
		// the mask was given the same size.
		decodeParams.getExtraEntries().put(strings[6], new IntegerValue(res.getImageInfo().getWidth()));
		decodeParams.getExtraEntries().put(strings[8], new IntegerValue(res.getImageInfo().getHeight()));
		decodeParams.getExtraEntries().put(strings[7], true);

		target.getExtraEntries().put(strings[5], decodeParamsArr);


		// Indexed over DeviceRGB with high value 1, meaning two palette entries of three bytes
		// each, matching the six-byte lookup below.
		ObjectArray colorSpaceArr = new ObjectArray();
		colorSpaceArr.add(Colorspace.INDEXED);
		colorSpaceArr.add(Colorspace.DEVICE_RGB);
		colorSpaceArr.add(1);
		BinaryData palette = new BinaryData();
		palette.setData(new byte[] {(byte)255, (byte)255, (byte)255, (byte)0, (byte)0, (byte)0});
		colorSpaceArr.add(palette);

		target.setColorSpaceArray(colorSpaceArr);
	}


	/**
	 * DEVICE_INDEPENDENT data maps to Flate. Unlisted codecs, including NONE, throw, which is why
	 * buildMlImage checks for NONE first.
	 */
	private FilterName codecToFilter(PdfImageCodec codec)
	{
		switch (codec)
		{
			case CCITT_GROUP_4:
				return FilterName.CCITT_FAX_DECODE;
			case DEVICE_INDEPENDENT:
				return FilterName.FLATE_DECODE;
			case JBIG2:
				return FilterName.JBIG2_DECODE;
			case JPEG:
				return FilterName.DCT_DECODE;
			case JPX:
				return FilterName.JPX_DECODE;
			case LZW:
				return FilterName.LZW_DECODE;
			case RLE:
				return FilterName.RUN_LENGTH_DECODE;
		}

		throw new IllegalArgumentException(strings[9]);
	}

	private void applyColorSpace(GlobalResources localGlobalResources, PdfImage target, PdfImageColorSpaceInfo source)
	{
		// A named color space resource wins and must exist in GlobalResources or PdfException is
		// thrown; without a name, the info's enum value decides.
		if (source.getColorSpaceResourceName() != null)
		{
			if (localGlobalResources.getColorSpaces().contains(source.getColorSpaceResourceName()))
			{
				target.setColorSpaceArray(localGlobalResources.getColorSpaces().get(source.getColorSpaceResourceName()).getColorSpaceHolder().getColorSpace());
				return;
			}

			throw new PdfException(strings[1] + source.getColorSpaceResourceName());
		}

		Colorspace mlColorspace = toMlColorSpace(source.getColorSpace());
		// Indexed becomes an array of Indexed, base, high value and lookup, with the base
		// defaulting to DeviceRGB. For example, a 4-color palette gives high value 3 and 12 lookup
		// bytes.
		if (mlColorspace == Colorspace.INDEXED)
		{
			ObjectArray arr = new ObjectArray();
			arr.add(Colorspace.INDEXED);
			if(source.getUnderlyingPaletteColorSpace() != null)
				arr.add(source.getUnderlyingPaletteColorSpace());
			else
				arr.add(Colorspace.DEVICE_RGB);

			arr.add(source.getPalette().size() - 1);
			byte[] paletteData = toPaletteBytes(source.getPalette());
			BinaryData palette = new BinaryData();
			palette.setData(paletteData);
			arr.add(palette);

			target.setColorSpaceArray(arr);
		}
		else
		{
			target.setColorSpace(mlColorspace);
		}
	}

	private byte[] toPaletteBytes(List<PdfColor> source)
	{
		// Three bytes per entry, each component scaled by 255 and truncated, so 0.5 becomes 127
		// and 1.0 becomes 0xFF.
		byte[] result = new byte[source.size() * 3];
		for (int c = 0; c < source.size(); c++)
		{
			PdfRgbColor casted = TypeCast.as(source.get(c), PdfRgbColor.class);
			// Only RGB palette colors are accepted; a null result from TypeCast.as throws
			// PdfException.
			if (casted == null)
			{
				throw new PdfException(strings[0]);
			}

			result[c * 3] = (byte)(casted.getR() * 255.0);
			result[c * 3 + 1] = (byte)(casted.getG() * 255.0);
			result[c * 3 + 2] = (byte)(casted.getB() * 255.0);
		}

		return result;
	}

	/**
	 * Maps the four supported info color spaces; any other value throws with its name appended to
	 * the message.
	 */
	private Colorspace toMlColorSpace(PdfImageColorSpace source)
	{
		switch (source)
		{
			case RGB:
				return Colorspace.DEVICE_RGB;
			case GRAYSCALE:
				return Colorspace.DEVICE_GRAY;
			case CMYK:
				return Colorspace.DEVICE_CMYK;
			case INDEXED:
				return Colorspace.INDEXED;
		}

		throw new PdfException(strings[10] + source.toString());
	}
	private static final String[] strings;

	/**
	 * Decodes all eleven messages at class load; the indexes used above depend on this order.
	 */
	static
	{
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
		String[] array = new String[11];
		for (int index = 0; index < array.length; index++)
			array[index] = decodeString(encoded[index]);
		strings = array;
	}

	// A string of one character is decoded once before the length is checked
	private static String decodeString(String encoded)
	{
		// XORs each character with keyAt of its position, cycling through five keys, then interns
		// the result.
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
				return 92;
			case 1:
				return 85;
			case 2:
				return 71;
			case 3:
				return 91;
			default:
				return 14;
		}
	}
}
