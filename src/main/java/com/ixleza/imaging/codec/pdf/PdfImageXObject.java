package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.NotSupportedException;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.ObjectArray;
import com.ixleza.pdfdoc.midlevel.CodecFactory;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.pdfdoc.midlevel.DelayWritable;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.FieldProperties;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.IntegerValue;
import com.ixleza.pdfdoc.midlevel.PdfValue;
import com.ixleza.pdfdoc.midlevel.ObjectReference;
import com.ixleza.pdfdoc.midlevel.ObjectWriter;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfObjectType;
import com.ixleza.pdfdoc.midlevel.PdfProperty;
import com.ixleza.pdfdoc.midlevel.PdfPropertyOptions;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.pdfdoc.midlevel.RenderingIntent;
import com.ixleza.pdfdoc.midlevel.XObjectSubtype;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class PdfImageXObject extends PdfStream
{
	private int width;
	private int height;
	private Colorspace colorSpace;
	private int bitsPerComponent;
	private RenderingIntent intent = RenderingIntent.NONE;
	private boolean imageMask = false;
	private PdfStream mask = null;
	private boolean interpolate = false;
	private ObjectArray alternates = null;
	private PdfImageXObject sMask = null;
	private int sMaskInData = 0;
	private int structParent = 0;
	private String id = null;
	private PdfDictionary opi = null;
	private PdfStream metadata = null;
	private PdfDictionary oc = null;
	
	private IndexedColorSpace paletteSpace = null;
	private AtalaImage image = null;
	private ImageFilter compression = ImageFilter.NONE;	// default of NONE means you write the source data with no changes
	
	private int jpegQuality = 80;
	
	// set to true to enable JPX encoding
	private static boolean jpxEncodingAvailable = false;

	// set to true to enable JBIG2 encoding
	private static boolean jbig2EncodingAvailable = false;
	
	private IccProfileStream iccColorSpace = null;
	
	private double jpeg2000CompressionFactor;
	
	private boolean useLossyJb2Compression = false;
	
    /**
     * Create a new image from a 32bpp BGRA image. The alpha channel is written as a soft mask.
	 * 
	 * @param image The image, which must be in the PixelFormat.PIXEL_32BPP_BGRA format.
	 * @param compression The compression used for the color data
	 * @return The new image
	 */
	public static PdfImageXObject From32bppBgra(AtalaImage image, ImageFilter compression)
	{
		if (image.getPixelFormat() != PixelFormat.PIXEL_32BPP_BGRA)
			throw new IllegalArgumentException(stringTable[16]);

		AtalaImage rgb = image.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
		AtalaImage alpha = image.splitChannels(EnumSet.of(Channels.CHANNEL_4))[3];
		PdfImageXObject xobject = new PdfImageXObject(rgb, compression);
		xobject.setSMask(new PdfImageXObject(alpha, ImageFilter.FLATE));
		return xobject;
	}
	
	/**
	 * Create a new image without compression.
	 * @param image
	 */
	public PdfImageXObject(AtalaImage image) 
	{
		this(image, ImageFilter.NONE);
	}

	/**
	 * Create a new image.  If the compression does not match the image format, an exception will be thrown
	 * @param image
	 * @param compression
	 */
	public PdfImageXObject(AtalaImage image, ImageFilter compression) 
	{
		if (image == null)
			throw new IllegalArgumentException(stringTable[1]);
		
		if (!supportsFormat(image, compression))
			throw new IllegalArgumentException(stringTable[0]);

		width = image.getWidth();
		height = image.getHeight();
		bitsPerComponent = bitsForFormat(image.getPixelFormat());
		colorSpace = colorSpaceForFormat(image.getPixelFormat());

		// if it's indexed, use its palette (JBIG2 data is written as gray), otherwise check for a device profile
		if (colorSpace == Colorspace.INDEXED)
		{
			if (compression == ImageFilter.JBIG2)
				colorSpace = Colorspace.DEVICE_GRAY;
			else
				initPaletteFromImage(image);
		}
		else if (image.getColorProfile() != null)
		{
			// grayscale images are written without the profile
			if (!PixelFormatUtilities.isGray(image.getPixelFormat()))
			{
				iccColorSpace = new IccProfileStream(this, image.getColorProfile(), colorSpace, image.getColorDepth()/8);
			}
		}
		this.image = image;
		this.compression = compression;
		
		fallbackCompression();
	}
	
	
	/**
	 * Use this to make a bit image where the bits are taken directly from a stream.
	 * @param stream The stream from which to pull the bits.
	 * @param offset The offset in the stream where the bits begin
	 * @param length The number of bytes from this stream.
	 * @param width The width of the image in pixels
	 * @param height The height of the images in pixels (not bytes)
	 * @param bitsPerComponent The number of bits per color component
	 * @param colorSpace The colorspace in which these bits exist.  We find this as an argument since we cannot derive this from the bits alone like we can with other interfaces.
	 * @param compression The compression used on the stream
	 */
	public PdfImageXObject(ImageInputStream stream, long offset, long length, int width, int height, int bitsPerComponent, Colorspace colorSpace, ImageFilter compression)
	{
		super(stream, offset, (int)length);
		
		if (colorSpace == Colorspace.INDEXED)
			throw new PdfException(stringTable[5]);
		
		if (!supportsColorSpace(colorSpace, bitsPerComponent, compression))
			throw new PdfException(stringTable[6]);
		
		this.width = width;
		this.height = height;
		this.bitsPerComponent = bitsPerComponent;
		this.colorSpace = colorSpace;
		this.compression = compression;
		fallbackCompression();
	}
	
	/**
	 * Use this to make a bit image where the bits are taken directly from a stream.
	 * @param stream The stream from which to pull the bits.
	 * @param offset The offset in the stream where the bits begin
	 * @param length The number of bytes from this stream.
	 * @param width The width of the image in pixels
	 * @param height The height of the images in pixels (not bytes)
	 * @param bitsPerComponent The number of bits per color component
	 * @param palette The palette to use in the conversion
	 * @param compression The compression used on the stream
	 */
	public PdfImageXObject(ImageInputStream stream, long offset, long length, int width, int height, int bitsPerComponent, Palette palette, ImageFilter compression)
	{
		super(stream, offset, (int)length);
		
		colorSpace = Colorspace.INDEXED;
		if (!supportsColorSpace(colorSpace, bitsPerComponent, compression))
			throw new PdfException(stringTable[2]);
		
		this.width = width;
		this.height = height;
		this.bitsPerComponent = bitsPerComponent;
		this.compression = compression;
		fallbackCompression();
		
		setPalette(palette);
	}
	
	
	/**
	 * Get and clear the source image.
	 * 
	 * @return The image if we have one.
	 */
	public AtalaImage releaseImage()
	{
		AtalaImage released = this.image;
		
		if (released == null)
			return null;
		
		image = null;
		return released;
	}

	
	
	private void fallbackCompression()
	{
		// replace compressions whose encoders are not available with the next best one
		if (compression == ImageFilter.JBIG2)
		{
			if (!jbig2EncodingAvailable)
			{
				compression = ImageFilter.CCITT_GROUP_4;
			}
		}
		else if (compression == ImageFilter.JPX)
		{
			if (!jpxEncodingAvailable)
			{
				// go to next best
				compression = ImageFilter.DCT;
			}
		}
	}
	

	private static int bitsForFormat(PixelFormat format)
	{
		switch (format)
		{
			case PIXEL_1BPP_INDEXED:
				return 1;
				
			case PIXEL_16BPP_GRAYSCALE:
				return 16;
				
			case PIXEL_24BPP_BGR:
			case PIXEL_32BPP_CMYK:
			case PIXEL_8BPP_GRAYSCALE:
			case PIXEL_8BPP_INDEXED:
				return 8;
				
			case PIXEL_4BPP_INDEXED:
				return 4;
				
			default:
				throw new IllegalArgumentException(stringTable[20]);
		}
	}
	
	private static Colorspace colorSpaceForFormat(PixelFormat format)
	{
		switch (format)
		{
			case PIXEL_1BPP_INDEXED:
			case PIXEL_8BPP_INDEXED:
			case PIXEL_4BPP_INDEXED:
				return Colorspace.INDEXED;
				
			case PIXEL_8BPP_GRAYSCALE:
			case PIXEL_16BPP_GRAYSCALE:
				return Colorspace.DEVICE_GRAY;
				
			case PIXEL_24BPP_BGR:
				return Colorspace.DEVICE_RGB;
				
			case PIXEL_32BPP_CMYK:
				return Colorspace.DEVICE_CMYK;
				
			default:
				throw new IllegalArgumentException(stringTable[17]);
		}
	}
	
	
	// the data in the image is expected to match up with the palette given.
	private void initPaletteFromImage(AtalaImage image)
	{
		paletteSpace = new IndexedColorSpace(this, image.getPalette());
		if (image.getColorProfile() != null)
			paletteSpace.setIccProfile(new IccProfileStream(this, image.getColorProfile(), Colorspace.DEVICE_RGB, 3));
	}
	
	
	// For use with bit images
	private void setPalette(Palette palette)
	{
		paletteSpace = new IndexedColorSpace(this, palette);
	}
	
	
	
	// writes the palette or ICC profile stream as an indirect reference and returns the palette to its original state
	protected boolean writeCustomProperty(String name, Object value, FieldProperties flags, HashMap<String, PdfValue> deferred, ObjectReference outStream, PdfDocumentWriter context) throws IOException
	{
		if (name.equals(stringTable[4]) && (paletteSpace != null || iccColorSpace != null))
		{
			ObjectWriter.writeName(stringTable[3], outStream, context);
			if (paletteSpace == null)
			{
				ObjectWriter.writeReferencedObject(iccColorSpace, outStream, context);
				return true;
			}
			
			IccProfileStream profile = paletteSpace.getIccProfile();
			paletteSpace.setIccProfile(profile != null ? profile : iccColorSpace);
			ObjectWriter.writeReferencedObject(paletteSpace, outStream, context);
			paletteSpace.setIccProfile(profile);
			return true;
		}
		
		FieldProperties localFlags = new FieldProperties(flags);
		localFlags.setFlags(localFlags.getFlags() & ~2);
		try
		{
			return super.writeProperty(name, value, localFlags, deferred, outStream, context);
		}
		finally
		{
			localFlags.setFlags(localFlags.getFlags() | 2);
		}
	}
	
	
	/**
	 * Overridden to enforce colorspace consistency
	 */
	@Override
	public void toStream(ObjectReference stream, PdfDocumentWriter context)
	{
		Colorspace compare = colorSpace;
		if (compare == Colorspace.INDEXED)
			compare = Colorspace.DEVICE_RGB;
		
		if (!context.areColorSettingsAcceptable(compare))
			throw new PdfException(stringTable[13]+this.colorSpace.nameString()+stringTable[15]+ context.getGlobalColorspace().nameString() + stringTable[14]);
		
		addFilterForCompression();
		super.toStream(stream, context);
	}
	
	private void addFilterForCompression()
	{
		switch(compression)
		{
			case NONE:
				break;
				
			case CCITT_GROUP_4:
				addCcittFilter();
				break;
				
			case FLATE:
				addFlateFilter();
				break;
				
			case DCT:
				addDctFilter();
				break;
				
			case LZW:
				getFilter().add(FilterName.LZW_DECODE);
				break;
				
			case RUN_LENGTH:
				getFilter().add(FilterName.RUN_LENGTH_DECODE);
				break;
			
			default:
				throw new IllegalArgumentException(stringTable[19] + compression);
		}
	}	
	
	private void addDctFilter()
	{
		getFilter().add(FilterName.DCT_DECODE);
	}
	
	
	private void addFlateFilter()
	{
		getFilter().add(FilterName.FLATE_DECODE);
	}
	
	
	private void addCcittFilter()
	{
		ObjectArray decodeParms = getOrCreateDecodeParms();
		
		if (decodeParms ==null)
		{
			throw new NullPointerException(stringTable[9]);
		}
		
		DelayWritable ccittParms = new DelayWritable();
		if (ccittParms.getExtraEntries()==null)
		{
			throw new NullPointerException(stringTable[10]);
		}
		
		decodeParms.add(ccittParms);	// add the dictionary of ccitt parms to this Fax compression we write out
		

		// add all parameters

		// -1 selects Group 4 encoding
		ccittParms.getExtraEntries().put("", new IntegerValue(-1));

		// the width of the image
		ccittParms.getExtraEntries().put(stringTable[12], new IntegerValue(width));

		// the height of the image
		ccittParms.getExtraEntries().put(stringTable[11], new IntegerValue(height));
		
		
		if (image != null)
		{
			if (image.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED)
			{
				if (image.getPalette() == null)
				{
					// if we have no palette, make a default black and white one
					image.setPalette(new Palette(PaletteType.BLACK_AND_WHITE));
				}
				
				// use the palette's entry for entry 1 to set information we need.
				Color entry = image.getPalette().getEntry(1);
				if (entry.getR() == 0 && entry.getG() == 0 && entry.getB() == 0)
				{
					ccittParms.getExtraEntries().put(stringTable[8], true);
				}
				else
				{
					// otherwise write the palette with its two entries swapped
					Palette adjustedPalette = new Palette(2);
					adjustedPalette.setEntry(0, image.getPalette().getEntry(1));
					adjustedPalette.setEntry(1, image.getPalette().getEntry(0));
					setPalette(adjustedPalette);
				}

				// make sure the image has a profile
				if (image.getColorProfile() == null)
				{
					image.setColorProfile(ColorProfile.fromSrgb());
				}
				
				// and of course if there is a profile, we will write it
				if (image.getColorProfile() != null)
				{
					if (paletteSpace != null)
						paletteSpace.setIccProfile(new IccProfileStream(this, image.getColorProfile(), Colorspace.DEVICE_RGB, 3));
				}
			}
			else
				throw new IllegalArgumentException(stringTable[7]);
			
		}
		
		
		getFilter().add(FilterName.CCITT_FAX_DECODE);
	}
	
	private ObjectArray getOrCreateDecodeParms()
	{
		ObjectArray decodeParms = getDecodeParms(); 
		if (decodeParms == null)
		{
			decodeParms = new ObjectArray();
			setDecodeParms(decodeParms);
		}
		decodeParms.clear();
		return decodeParms;
	}
	

	
	@Override
	protected void writeStream(ObjectReference outStream, PdfDocumentWriter context) throws IOException
	{
		// a stream given already encoded is written as it is
		if (getStream() != null)
		{
			super.writeStream(outStream, context);
			return;
		}

		ImageDataInputStream dataSource = null;
		try
		{
			dataSource = new ImageDataInputStream(image);
			
			long bytesWritten = writeStreamContents(dataSource, outStream, context, getFilter(), getDecodeParms(), getCodecFactory(), false);
			
			// the length is only set here when a filter is used
			if (!getFilter().isEmpty())
				getLength().setIValue((int)bytesWritten);
		}
		finally
		{
			if (dataSource != null)
				dataSource.close();
		}
	}

	
	protected CodecFactory getCodecFactory()
	{
		return codecFactory;
	}

	private ImageCodecFactory codecFactory = new ImageCodecFactory(this);
	
	


	//---------------------- FILTERS ----------------------------------------
	
	private static ImageFilter[] indexedFilters = new ImageFilter[] { ImageFilter.CCITT_GROUP_4, ImageFilter.RUN_LENGTH, ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.JBIG2 };
	private static ImageFilter[] rgbFilters = new ImageFilter[] { ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.RUN_LENGTH, ImageFilter.DCT, ImageFilter.JPX};
	private static ImageFilter[] grayFilters = new ImageFilter[] { ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.DCT, ImageFilter.JPX};
	private static ImageFilter[] cmykFilters = new ImageFilter[] {ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.RUN_LENGTH};
	
	private static ImageFilter[] grayscale8Filters = new ImageFilter[] { ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.DCT, ImageFilter.RUN_LENGTH, ImageFilter.JPX };
	private static ImageFilter[] grayscale16Filters = new ImageFilter[] { ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.RUN_LENGTH };
	private static ImageFilter[] indexedRleFilters = new ImageFilter[] { ImageFilter.LZW, ImageFilter.FLATE, ImageFilter.RUN_LENGTH };
	private static ImageFilter[] jpxOnlyFilters = new ImageFilter[] {ImageFilter.JPX};

	private static ImageFilter[] filtersForFormat(PixelFormat format)
	{
		switch(format)
		{
			case PIXEL_1BPP_INDEXED:
				return indexedFilters;
				
			case PIXEL_16BPP_GRAYSCALE:
				return grayscale16Filters;
				
			case PIXEL_48BPP_BGR:
				return jpxOnlyFilters;

			case PIXEL_24BPP_BGR:
				return rgbFilters;
				
			case PIXEL_32BPP_CMYK:
				return cmykFilters;
				
			case PIXEL_8BPP_GRAYSCALE:
				return grayscale8Filters;
				
			case PIXEL_8BPP_INDEXED:
				return grayscale16Filters;
				
			case PIXEL_4BPP_INDEXED:
				return indexedRleFilters;
				
			default:
				return null;
		}
	}
	
	private static boolean containsCompression(ImageFilter[] filters, ImageFilter compression)
	{
		for (ImageFilter filter : filters)
			if (filter == compression)
				return true;
		
		return false;
	}
	
	private static boolean supportsFormat(AtalaImage image, ImageFilter compression)
	{
		return supportsFormat(image.getPixelFormat(), compression);
	}
	
	private static boolean supportsFormat(PixelFormat format, ImageFilter compression)
	{
		if (compression == ImageFilter.NONE)
			return true;
		
		ImageFilter[] filters = filtersForFormat(format);
		if (filters == null)
			return false;
		
		return containsCompression(filters, compression);
	}
	
	private static final String[] stringTable;

	static 
	{
		String[] encoded =
		{
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		
		String[] result = new String[21];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char)(chars[i] ^ stringKey(i % 5));
			result[index] = new String(chars).intern();
		}

		stringTable = result;
	}

	// key used to decode the string table
	private static int stringKey(int position)
	{
		switch (position)
		{
			case 0: return 22;
			case 1: return 73;
			case 2: return 97;
			case 3: return 40;
			default: return 68;
		}
	}

	
    
    private static boolean supportsColorSpace(Colorspace colorSpace, int bitsPerComponent, ImageFilter compression)
    {
    	if (compression == ImageFilter.NONE)
			return true;
		
    	switch(colorSpace)
    	{
    		case INDEXED:
    		{
    			switch(bitsPerComponent)
    			{
    				case 1: return supportsFormat(PixelFormat.PIXEL_1BPP_INDEXED, compression);
    				case 4: return supportsFormat(PixelFormat.PIXEL_4BPP_INDEXED, compression);
    				case 8: return supportsFormat(PixelFormat.PIXEL_8BPP_INDEXED, compression);
					default: return false;
    			}
    		}
    		
    		case DEVICE_GRAY:
    		{
    			switch(bitsPerComponent)
    			{
    				case 1: return supportsFormat(PixelFormat.PIXEL_1BPP_INDEXED, compression);
    				case 8: return supportsFormat(PixelFormat.PIXEL_8BPP_GRAYSCALE, compression);
    				case 16: return supportsFormat(PixelFormat.PIXEL_16BPP_GRAYSCALE, compression);
					default: return false;
    			}
    		}
    		
    		case DEVICE_RGB:
				if (bitsPerComponent==8)
					return supportsFormat(PixelFormat.PIXEL_24BPP_BGR, compression);
				else if (bitsPerComponent==16)
					return supportsFormat(PixelFormat.PIXEL_48BPP_BGR, compression);
				else
					return false;
				
    		case DEVICE_CMYK:
				if (bitsPerComponent==8)
					return supportsFormat(PixelFormat.PIXEL_32BPP_CMYK, compression);
				else
					return false;
    		
    		default:
    			return false;
    	}
    }

    
    
	// A few utility methods to present some of this functionality in a more useful manner
    public static ImageFilter getBestCompression(AtalaImage image)
    {
    	return getBestCompression(image.getPixelFormat());
    }
    
    public static ImageFilter getBestCompression(PixelFormat format)
    {
    	switch(format)
    	{
    		case PIXEL_1BPP_INDEXED:
    			if (jbig2EncodingAvailable)
    				return ImageFilter.JBIG2;
    			return ImageFilter.CCITT_GROUP_4;
    			
    		case PIXEL_16BPP_GRAYSCALE:
    		case PIXEL_8BPP_INDEXED:
    		case PIXEL_4BPP_INDEXED:
    		case PIXEL_32BPP_CMYK:
    			return ImageFilter.FLATE;
    			
    		case PIXEL_8BPP_GRAYSCALE:
    			return ImageFilter.DCT;

    		case PIXEL_24BPP_BGR:
    			if (jpxEncodingAvailable)
    				return ImageFilter.JPX;
    			return ImageFilter.FLATE;
    				
    		default:
    			throw new NotSupportedException(stringTable[18]);
    	}
    	
    }

    protected void releaseResources()
    {
    	AtalaImage released = releaseImage();
    	if (released != null)
    		released.dispose();
    }


    public final boolean getUseLossyJb2Compression()
    {
    	return this.useLossyJb2Compression;
	}

	
    public final void setUseLossyJb2Compression(boolean value)
    {
    	this.useLossyJb2Compression = value;
    }

    





    /**
         Always set name for XObject
        */
    @PdfProperty(flags = 8)
    public final PdfObjectType getType()
    {
        return PdfObjectType.X_OBJECT;
    }

    /**
         Always set name for XObject
        */
    @PdfProperty(flags = 8)
    public final XObjectSubtype getSubtype()
    {
        return XObjectSubtype.IMAGE;
    }

    /**
         The width of the image, in samples.
        */
    @PdfProperty
    public final int getWidth()
    {
        return width; 
    }
    public final void setWidth(int value)
    {  
        width = value;
    }
    /**
         The height of the image, in samples.
        */
    @PdfProperty
    public final int getHeight()
    {
        return height; 
    }
    public final void setHeight(int value)
    {  
        height = value;
    }
    /**
         The color space in which image samples are specified.
        */
    @PdfProperty(flags = 30)
    public final Colorspace getColorSpace()
    {
        return colorSpace; 
    }
    /**
         The number of bits used to represent each color component.
        */
    @PdfProperty
    public final int getBitsPerComponent()
    {
        return bitsPerComponent; 
    }
    public final void setBitsPerComponent(int value)
    {  
        bitsPerComponent = value;
    }
    /**
         A name representing the rendering intent for rendering this image.
        */
    @PdfProperty(flags = 28)
    public final RenderingIntent getIntent()
    {
        return intent; 
    }
    
    /**
         A flag indicating whether the image is treated as an image mask.
        */
    @PdfProperty(flags = 4)
    public final boolean getImageMask()
    {
        return imageMask;
    }

	public static boolean defaultImageMask()
	{
    	return false;
	}
    
    /**
         An image used as an image mask.
        */
    @PdfProperty(flags = 5)
    public final PdfStream getMask()
    {
        return mask; 
    }
    /**
         A flag indicating whether image interpolation should be performed.
        */
    @PdfPropertyOptions
    @PdfProperty(flags = 4)
    public final boolean getInterpolate()
    {
        return interpolate;
    }
    public final void setInterpolate(boolean value)
    {  
        interpolate = value;
    }

	public static Object[] restrictedInterpolate()
	{
    	return new Object[] {false};
	}
	/**
         Default value: false.
        */
    public static boolean defaultInterpolate()
    {
        return false;
    }
    
    /**
         Alternative versions of this image.
        */
    @PdfPropertyOptions(flags = 2)
    @PdfProperty(flags = 4, 
	version = 1.3)
    public final ObjectArray getAlternates()
    {
        return alternates; 
    }
    /**
         A subsidiary image XObject defining a soft-mask image to be used as a 
         source of alpha values when painting this image.
        */
    @PdfProperty(flags = 5, 
	version = 1.4)
    public final PdfImageXObject getSMask()
    {
        return sMask;
    }
    public final void setSMask(PdfImageXObject value)
    {  
        sMask = value;
    }
    /**
         A code specifying how soft-mask information encoded with image samples should be used.
        */
    @PdfProperty(flags = 4, 
	version = 1.5)
    public final int getSMaskInData()
    {
        return sMaskInData; 
    }
    public final void setSMaskInData(int value)
    {  
        sMaskInData = value;
    }
	public static int defaultSMaskInData()
	{
		return 0;
	}
	    
    /**
         The key of this image's entry in the structural parent tree.
        */
    @PdfProperty(flags = 4, 
	version = 1.3)
    public final int getStructParent()
    {
        return structParent; 
    }
    public final void setStructParent(int value)
    {  
        structParent = value;
    }
	public static int defaultStructParent()
	{
		return 0;
	}
    
    /**
         An identifier for this image.
        */
    @PdfProperty(flags = 5, 
	version = 1.3)
    public final String getID()
    {
        return id; 
    }
    public final void setID(String value)
    {  
        id = value;
    }
    
    /**
         Open prepress parameters for images.
        */
    @PdfPropertyOptions(flags = 2)
    @PdfProperty(flags = 4, 
	version = 1.2)
    public final PdfDictionary getOPI()
    {
        return opi; 
    }
    /**
         A metadata stream containing metadata for the image.
        */
    @PdfProperty(flags = 4, 
	version = 1.4)
    public final PdfStream getMetadata()
    {
        return metadata; 
    }
    /**
         An optional content group or optional content membership dictionary, specifying the optional content properties for the image.
        */
    @PdfProperty(flags = 4, 
	version = 1.5)
    public final PdfDictionary getOC()
    {
        return oc; 
    }

    
    //---------- Jpeg related fields
    
    public final int getJpegQuality()
    {
    	return jpegQuality;
    }
    
    public final void setJpegQuality(int value)
    {
    	jpegQuality = value;
    }
    
    public final double getJpeg2000CompressionFactor()
    {
    	return jpeg2000CompressionFactor;
    }
    
    public final void setJpeg2000CompressionFactor(double value)
    {
    	jpeg2000CompressionFactor = value;
    }


    //---------- package-level accessors

    static int widthOf(PdfImageXObject image)
    {
    	return image.width;
    }

    static int heightOf(PdfImageXObject image)
    {
    	return image.height;
    }

    static IccProfileStream iccColorSpaceOf(PdfImageXObject image)
    {
    	return image.iccColorSpace;
    }

    static Colorspace colorSpaceOf(PdfImageXObject image)
    {
    	return image.colorSpace;
    }
}
