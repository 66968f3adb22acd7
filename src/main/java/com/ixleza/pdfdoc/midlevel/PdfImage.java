package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.NotSupportedException;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.pdf.ImageCodecFactory;
import com.ixleza.imaging.codec.pdf.ImageDataInputStream;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.ObjectArray;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;

/**
 * Allows sampled images and stencil masks to be embedded in a
 * PDF file.  PdfImages may be specified as samples or as compressed data
 * that the underlying PDF viewer will decode.
 * <p>
 * An image or mask is created by passing an
 * {@link com.ixleza.imaging.AtalaImage} to the constructor of PdfImage.
 * </p>
 * <p>
 * An image or mask can also be created by specifying that an encoded data stream is to
 * be included directly in the PDF file, see
 * {@link #PdfImage(ImageInputStream, long, long, int, int, int, Colorspace, ImageFilter)}.
 * </p>
 * 
 * @see #isSupported(AtalaImage, ImageFilter)
 */
@AtalaInternal
public class PdfImage extends PdfStream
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
	private PdfImage sMask = null;
	private int sMaskInData = 0;
	private int structParent = 0;
	private String id = null;
	private PdfDictionary opi = null;
	private PdfStream metadata = null;
	private PdfDictionary oc = null;
	private PdfIndexedColorSpace paletteSpace = null;
	private AtalaImage image = null;
	private ImageFilter filter = ImageFilter.NONE;
	private int jpegQuality = 80;

	private static boolean jpxEnabled;
	private static boolean jbig2Enabled;

	private PdfIccProfileStream iccProfile = null;

	private double jpeg2000CompressionFactor;
	private boolean useLossyJb2Compression = false;
	private ObjectArray colorSpaceArray = null;

	private ImageCodecFactory codecFactory = new ImageCodecFactory(this);

	private static final String[] STRINGS;

	static
	{
		// Message texts are stored encoded and decoded once when the class loads
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decodeString(encoded[i]);
		}
	}

	private static String decodeString(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 1;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Create a PdfImage from a 32-bit BGRA image, using its alpha channel as the soft mask.
     *
     * @param image a 32-bit BGRA image to be added to the PDF
     * @param imageFilter filter to be applied to the image
     * @return a new instance created from the given image
     */
    public static PdfImage From32bppBgra(AtalaImage image, ImageFilter imageFilter)
    {
        if (image.getPixelFormat() != PixelFormat.PIXEL_32BPP_BGRA)
            throw new IllegalArgumentException(STRINGS[1]);
        // create the main image
        AtalaImage colorImage = image.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        // create the mask from the alpha channel of the original image
        AtalaImage mask = image.splitChannels(EnumSet.of(Channels.CHANNEL_4))[3];
        // create the image
        PdfImage img = new PdfImage(colorImage, imageFilter);
        // set the image to the mask
        img.setSMask(new PdfImage(mask, ImageFilter.FLATE));
        return img;
    }

	/**
	 * Construct a PDF image or image mask.
	 * 
	 * @param image Contains the raw image data to be added.  Can be paletted or full color.
	 */
	public PdfImage(AtalaImage image)
	{
		this(image, ImageFilter.NONE);
	}
	
	/**
	 * Construct a PDF image or image mask.
	 * 
	 * @param image Contains the raw image data to be added.  Can be paletted or full color.
	 * @param imageFilter the filter to use with the image data.
	 */
	public PdfImage(AtalaImage image, ImageFilter imageFilter)
	{
		if (image == null)
			throw new IllegalArgumentException(STRINGS[12]);
		if (!isSupported(image, imageFilter))
			throw new IllegalArgumentException(STRINGS[13]);
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.bitsPerComponent = bitsPerComponentFor(image.getPixelFormat());
		this.colorSpace = colorSpaceFor(image.getPixelFormat());
		if (this.colorSpace == Colorspace.INDEXED)
		{
			if (imageFilter == ImageFilter.JBIG2)
				this.colorSpace = Colorspace.DEVICE_GRAY;
			else
			{
				setPaletteFromImage(image);
			}
		}
		else if (image.getColorProfile() != null )
		{
			if (!PixelFormatUtilities.isGray(image.getPixelFormat()))
			{
				this.iccProfile = new PdfIccProfileStream(
						this, image.getColorProfile(), this.colorSpace, image.getColorDepth()/8);
			}
		}
		this.image = image;
		this.filter = imageFilter;
		adjustCompression();
	}
	
    /**
     * @param dataStream See super-class PdfStream documentation
     * @param offset See super-class PdfStream documentation
     * @param length See super-class PdfStream documentation
     * @param width Width of image in pixels
     * @param height Height of image in pixels
     * @param bitsPerComponent Number of bits per color component
     * @param colorSpace Color space of the image data; must not be indexed
     * @param imageFilter Filter the image data is encoded with
     */
    public PdfImage(ImageInputStream dataStream, long offset, long length, int width, int height,
                    int bitsPerComponent, Colorspace colorSpace, ImageFilter imageFilter)
    {
    	super(dataStream, offset, (int)length);
    	if (colorSpace == Colorspace.INDEXED)
    	{
    		throw new PdfException(STRINGS[4]);
    	}
    	else if (!isSupported(colorSpace, bitsPerComponent, imageFilter))
    	{
    		throw new PdfException(STRINGS[3]);
    	}
    	this.width = width;
    	this.height = height;
    	this.bitsPerComponent = bitsPerComponent;
    	this.colorSpace = colorSpace;
    	this.filter = imageFilter;
    	adjustCompression();
    }

    /**
     * @param dataStream See super-class PdfStream documentation
     * @param offset See super-class PdfStream documentation
     * @param length See super-class PdfStream documentation
     * @param width Width of image in pixels
     * @param height Height of image in pixels
     * @param bitsPerComponent Number of bits per color component
     * @param palette to use for indexed colorspace
     * @param filter Filter the image data is encoded with
     */
    public PdfImage(ImageInputStream dataStream, long offset, long length, int width, int height,
                    int bitsPerComponent, Palette palette, ImageFilter filter)
    {
        super(dataStream, offset, (int)length);
        this.colorSpace = Colorspace.INDEXED; 
        if (!isSupported(this.colorSpace, bitsPerComponent, filter))
		{
        	throw new PdfException(STRINGS[0]);
		}
        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        this.filter = filter;
        adjustCompression();
        setPalette(palette);
    }
	
	/**
	 * Hand the image that was supplied to this stream back to its creator.
	 * It is now up to the calling code to dispose of the image when it is
	 * no longer needed.
	 * @return the image supplied, or null if no image was set
	 */
	public AtalaImage releaseImage()
	{
		if (this.image == null)
			return null;
		AtalaImage im = this.image;
		this.image = null;
		return im;
	}	
	
	private void adjustCompression()
	{
		 if (filter == ImageFilter.JBIG2 && !jbig2Enabled)
		 {
            filter = ImageFilter.CCITT_GROUP_4;
		 }
		 else if (filter == ImageFilter.JPX && !jpxEnabled)
		 {
			 filter = ImageFilter.DCT;
		 }
	}

	private static int bitsPerComponentFor(PixelFormat pf)
	{
        switch (pf)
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
            throw new IllegalArgumentException(STRINGS[14]);
        }
	}
	
	private static Colorspace colorSpaceFor(PixelFormat pf)
	{
        switch (pf)
        {
        case PIXEL_1BPP_INDEXED:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
        	return Colorspace.INDEXED;
        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_GRAYSCALE:
            return Colorspace.DEVICE_GRAY;
        case PIXEL_24BPP_BGR:
            return Colorspace.DEVICE_RGB;
        case PIXEL_32BPP_CMYK:
        	return Colorspace.DEVICE_CMYK;
        default:
            throw new IllegalArgumentException(STRINGS[5]);
        }
	}
	
	private void setPaletteFromImage(AtalaImage image)
	{
		paletteSpace = new PdfIndexedColorSpace(this, image.getPalette());
		if (image.getColorProfile() != null)
		{
			paletteSpace.setIccProfile(new PdfIccProfileStream(
					this, image.getColorProfile(), Colorspace.DEVICE_RGB, 3));
		}
	}
	private void setPalette(Palette pal)
	{
		paletteSpace = new PdfIndexedColorSpace(this, pal);
	}
	
    protected boolean writeCustomProperty(String name, Object value, FieldProperties options, HashMap<String, PdfValue> extraEntries, ObjectReference outStream, PdfDocumentWriter context)
    	throws IOException
    {
    	// a colour space array (indexed, or a named resource's) is the value of the colour space entry
    	if (colorSpaceArray != null && value instanceof Colorspace)
    		return writeProperty(name, colorSpaceArray, options, extraEntries, outStream, context);
   		if (name.equals(STRINGS[18]))
		{
			// If a palette space or ICC profile is present, write it out as a referenced object
			if (paletteSpace != null || iccProfile != null)
			{
				ObjectWriter.writeName(STRINGS[19], outStream, context);
				if (paletteSpace != null)
				{
					// Temporarily swap out the PdfIndexedColorSpace's color space/profile
					// so that we can write out the expected property.
					PdfIccProfileStream oldSpace = paletteSpace.getIccProfile();
					paletteSpace.setIccProfile( oldSpace != null ? oldSpace : iccProfile);
					ObjectWriter.writeReferencedObject(paletteSpace, outStream, context);
					// Swap back to the original color space/profile.
					paletteSpace.setIccProfile(oldSpace);
				}
				else
				{
					ObjectWriter.writeReferencedObject(iccProfile, outStream, context);
				}
				return true;
			}
		}
    	
       	// Clear flag 2 while writing the property and set it again afterwards
	    FieldProperties newOptions = new FieldProperties(options);
	    newOptions.setFlags(newOptions.getFlags() & ~2);
    	try
    	{
    		return super.writeProperty(name, value, newOptions, extraEntries, outStream, context);
    	}
    	finally
    	{
    		newOptions.setFlags(newOptions.getFlags() | 2);
    	}    	
    }
    
	@Override
	public void toStream(ObjectReference outStream, PdfDocumentWriter context) {
		Colorspace effectiveColorSpace = (colorSpace == Colorspace.INDEXED) ? Colorspace.DEVICE_RGB : colorSpace;
		if (!context.areColorSettingsAcceptable(effectiveColorSpace))
		{
			throw new PdfException(STRINGS[15] + colorSpace.nameString() + STRINGS[16]
					+ context.getGlobalColorspace().nameString() + STRINGS[17]);
		}
		applyFilter();
		super.toStream(outStream, context);
	}
	
	/** sets the filter list once: writing and {@link #getEncodedData} both call this */
	private void applyFilter()
	{
		if (!getFilter().isEmpty())
			return;
		switch (filter)
		{
		case NONE:
			return;
		case CCITT_GROUP_4:
			setupCcittFax();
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
			throw new IllegalArgumentException(STRINGS[2] + filter);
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
	
	private void setupCcittFax()
	{
		ObjectArray parms = getOrCreateDecodeParms();
		if (parms == null)
			throw new NullPointerException(STRINGS[8]);
		
		DelayWritable ccittFaxDict = new DelayWritable();
		if (ccittFaxDict.getExtraEntries() == null)
			throw new NullPointerException(STRINGS[11]);
		parms.add(ccittFaxDict);
		ccittFaxDict.getExtraEntries().put("", new IntegerValue(-1));
		ccittFaxDict.getExtraEntries().put(STRINGS[7], new IntegerValue(width));
		ccittFaxDict.getExtraEntries().put(STRINGS[6], new IntegerValue(height));
		if (image != null)
		{
			if (image.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED)
			{
				Palette palette = image.getPalette();
				if (palette == null)
				{
					palette = new Palette(PaletteType.BLACK_AND_WHITE);
					image.setPalette(palette);
				}
				Color color = image.getPalette().getEntry(1);
				if (color.getR() == 0 && color.getG() == 0 && color.getB() == 0)
				{
					ccittFaxDict.getExtraEntries().put(STRINGS[10], true);
				}
				else
				{
					Palette newPalette = new Palette(2);
					newPalette.setEntry(0, image.getPalette().getEntry(1));
					newPalette.setEntry(1, image.getPalette().getEntry(0));
					setPalette(newPalette);
				}
				if (image.getColorProfile() == null)
					image.setColorProfile(ColorProfile.fromSrgb());
				if (image.getColorProfile() != null && paletteSpace != null)
				{
					paletteSpace.setIccProfile(new PdfIccProfileStream(
							this, image.getColorProfile(), Colorspace.DEVICE_RGB, 3));
				}
			}
			else
			{
				throw new IllegalArgumentException(STRINGS[9]);
			}
		}
		getFilter().add(FilterName.CCITT_FAX_DECODE);
	}

    private ObjectArray getOrCreateDecodeParms()
    {
        ObjectArray parms = getDecodeParms();
        if (parms == null)
        {
            // doesn't have any yet, so add one
            parms = new ObjectArray();
            setDecodeParms(parms);
        }
        parms.clear();
        return parms;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void writeStream(ObjectReference outStream, PdfDocumentWriter context) throws IOException
    {
        if (this.getStream() != null)
        {
            super.writeStream(outStream, context);
            return;
        }
        ImageDataInputStream dataSource = null;
        try
        {
            dataSource = new ImageDataInputStream(image);
            long written = writeStreamContents(dataSource, outStream, context, getFilter(), getDecodeParms(), getCodecFactory(), false);
            if (!getFilter().isEmpty())
            {
                // if there are any filters supplied, then we need
                // to update the Length parameter
                getLength().setIValue((int)written);
            }
        }
        finally
        {
            if (dataSource != null)
                dataSource.close();
        }
    }

    /**
     * The image's data encoded with its filter, which this sets as writing sets it.
     */
    public byte[] getEncodedData() throws IOException
    {
        applyFilter();
        if (image == null)
            return getRawData();
        return encode(new ImageDataInputStream(image), getFilter(), getCodecFactory());
    }

    protected CodecFactory getCodecFactory()
    {
        return this.codecFactory;
    }
	
	private static ImageFilter[] bilevelFilters = {
		ImageFilter.CCITT_GROUP_4,
		ImageFilter.RUN_LENGTH,
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.JBIG2
	};
	
	private static ImageFilter[] defaultFilters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.RUN_LENGTH,
		ImageFilter.DCT,
		ImageFilter.JPX,
	};
	
	private static ImageFilter[] grayscale8Filters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.DCT,
		ImageFilter.JPX,
	};
	
	private static ImageFilter[] grayscale16Filters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.RUN_LENGTH,
	};
	
	private static ImageFilter[] rgbFilters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.DCT,
		ImageFilter.RUN_LENGTH,
		ImageFilter.JPX
	};
	
	private static ImageFilter[] cmykFilters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.RUN_LENGTH
	};
	
	private static ImageFilter[] indexedFilters = {
		ImageFilter.LZW,
		ImageFilter.FLATE,
		ImageFilter.RUN_LENGTH,
	};

	private static ImageFilter[] jpxOnlyFilters = {
		ImageFilter.JPX
	};

	/** Returns null when the format is not one of the supported formats here */
	private static ImageFilter[] filtersFor(PixelFormat pf)
	{
		switch (pf)
		{
		case PIXEL_1BPP_INDEXED:
			return bilevelFilters;
		case PIXEL_16BPP_GRAYSCALE:
			return grayscale16Filters;
		case PIXEL_48BPP_BGR:
			return jpxOnlyFilters;
		case PIXEL_24BPP_BGR:
			return rgbFilters;
		case PIXEL_32BPP_CMYK:
			return cmykFilters;
		case PIXEL_8BPP_GRAYSCALE:
			return rgbFilters;
		case PIXEL_8BPP_INDEXED:
			return cmykFilters;
		case PIXEL_4BPP_INDEXED:
			return indexedFilters;
		default:
			return null;
		}
	}

	private static boolean containsFilter(ImageFilter[] filters, ImageFilter filter)
	{
		for (ImageFilter curFilter : filters)
		{
			if (curFilter == filter)
				return true;
		}
		return false;
	}

	private static boolean isSupported(AtalaImage image, ImageFilter filter)
	{
		return isSupported(image.getPixelFormat(), filter);
	}
	
	private static boolean isSupported(PixelFormat pf, ImageFilter filter)
	{
		if (filter == ImageFilter.NONE)
			return true;
		ImageFilter[] filters = filtersFor(pf);
		if (filters == null)
			return false;
		return containsFilter(filters, filter);
	}
	
	private static boolean isSupported(Colorspace colorSpace, int bitsPerComponent, ImageFilter filter)
	{
		if (filter == ImageFilter.NONE)
			return true;
		switch (colorSpace)
		{
		case INDEXED:
			switch (bitsPerComponent)
			{
			case 1:
				return isSupported(PixelFormat.PIXEL_1BPP_INDEXED, filter);
			case 4:
				return isSupported(PixelFormat.PIXEL_4BPP_INDEXED, filter);
			case 8:
				return isSupported(PixelFormat.PIXEL_8BPP_INDEXED, filter);
			default:
				return false;
			}
		case DEVICE_GRAY:
			switch (bitsPerComponent)
			{
			case 1:
				return isSupported(PixelFormat.PIXEL_1BPP_INDEXED, filter);
			case 8:
				return isSupported(PixelFormat.PIXEL_8BPP_GRAYSCALE, filter);
			case 16:
				return isSupported(PixelFormat.PIXEL_16BPP_GRAYSCALE, filter);
			default:
				return false;
			}
		case DEVICE_RGB:
            if (bitsPerComponent == 8)
            	return isSupported(PixelFormat.PIXEL_24BPP_BGR, filter);
            if (bitsPerComponent == 16)
            	return isSupported(PixelFormat.PIXEL_48BPP_BGR, filter);
			return false;
		case DEVICE_CMYK:
            if (bitsPerComponent == 8)
            	return isSupported(PixelFormat.PIXEL_32BPP_CMYK, filter);
			return false;
		default:
			return false;
		}
	}

	/*
	 * Get the best known compression scheme for the specified image
	 */
	public static ImageFilter getBestCompression(AtalaImage image)
	{
		return getBestCompression(image.getPixelFormat());
	}

	public static ImageFilter getBestCompression(PixelFormat pixelFormat)
	{
        switch (pixelFormat)
        {
        case PIXEL_1BPP_INDEXED:
	        if (jbig2Enabled)
	        {
	            return ImageFilter.JBIG2;
	        }
	        else
	        {
	            return ImageFilter.CCITT_GROUP_4;
	        }
        case PIXEL_8BPP_GRAYSCALE:
    		return ImageFilter.DCT;
        case PIXEL_24BPP_BGR:
        	if (jpxEnabled)
        		return ImageFilter.JPX;
        	else
        		return ImageFilter.FLATE;
        case PIXEL_16BPP_GRAYSCALE:
        case PIXEL_8BPP_INDEXED:
        case PIXEL_4BPP_INDEXED:
        case PIXEL_32BPP_CMYK:
        	return ImageFilter.FLATE;
        default:
        	throw new NotSupportedException (STRINGS[20]);
        }
	}
	
	protected void releaseResources()
	{
		AtalaImage im = this.releaseImage();
		if (im != null)
			im.dispose();
	}
	
	/**
	 * Whether JBIG2 encoding should be lossy.  Defaults to false.
	 */
	public final boolean getUseLossyJb2Compression()
	{
		return useLossyJb2Compression;
	}
	public final void setUseLossyJb2Compression(boolean value)
	{
		useLossyJb2Compression = value;
	}

	@PdfProperty(flags = 8)
	public final PdfObjectType getType()
	{
		return PdfObjectType.X_OBJECT;
	}
	
	@PdfProperty(flags = 8)
	public final XObjectSubtype getSubtype()
	{
		return XObjectSubtype.IMAGE;
	}
	
	/**
	 * Pixel width of the image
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
	 * Pixel height of the image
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
	 * Color space of the image samples.
	 */
	@PdfProperty(flags = 30)
	public final Colorspace getColorSpace()
	{
		return colorSpace;
	}
	
	public final void setColorSpace(Colorspace value)
	{
		colorSpace = value;
	}

	/**
	 * A colour space given as an array: indexed, or that of a named colour space resource.
	 */
	public final ObjectArray getColorSpaceArray()
	{
		return colorSpaceArray;
	}
	public final void setColorSpaceArray(ObjectArray value)
	{
		colorSpaceArray = value;
	}

	/**
	 * Number of bits per color component.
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
	 * Rendering intent of the image.
	 */
	@PdfProperty(flags = 28)
	public final RenderingIntent getIntent()
	{
		return intent;
	}
	
	/**
	 * If true, then this stream is a stencil mask.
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
	 * Provides either a mask for this image, or a color key mask.
	 */
	@PdfProperty(flags = 5)
	public final PdfStream getMask()
	{
		return mask;
	}
	public final void setMask(PdfStream value)
	{
		mask = value;
	}
	
	/**
	 * If true, then viewers are allowed to interpolate the image samples.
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
	public static boolean defaultInterpolate()
	{
		return false;
	}

	/**
	 * A list of alternate renderings for this image.
	 */
	@PdfPropertyOptions(flags = 2)
	@PdfProperty(flags = 4, version = 1.3)
	public final ObjectArray getAlternates()
	{
		return alternates;
	}
	
	/**
	 * Specifies an image stream to be used as a soft mask with this image stream.
	 */
	@PdfProperty(flags = 5, version = 1.4)
	public final PdfImage getSMask()
	{
		return sMask;
	}
	public final void setSMask(PdfImage value)
	{
		sMask = value;
	}
	
	/**
	 * Specifies how soft mask data contained in this image stream is used.
	 */
	@PdfProperty(flags = 4, version = 1.5)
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
	 * The integer key of this image's entry in the StructParent tree 
	 */
	@PdfProperty(flags = 4, version = 1.3)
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
	 * The ID of this image.
	 */
	@PdfProperty(flags = 5, version = 1.3)
	public final String getID()
	{
		return id;
	}
	public final void setID(String value)
	{
		id = value;
	}
	
	/**
	 * The OPI dictionary for this image.
	 */
	@PdfPropertyOptions(flags = 2)
	@PdfProperty(flags = 4, version = 1.2)
	public final PdfDictionary getOPI()
	{
		return opi;
	}
	
	/**
	 * A metadata stream associated with this image 
	 */
	@PdfProperty(flags = 4, version = 1.4)
	public final PdfStream getMetadata()
	{
		return metadata;
	}
	
	/**
	 * A list of optional content memberships, or an OCProperties dictionary 
	 * describing the visibility of this image.
	 */
	@PdfProperty(flags = 4, version = 1.5)
	public final PdfDictionary getOC()
	{
		return oc;
	}
	
	/**
	 * Gets or sets the Jpeg compression quality.
	 */
	public final int getJpegQuality()
	{
		return jpegQuality;
	}
	public final void setJpegQuality(int value)
	{
		jpegQuality = value;
	}
	
	/**
	 * Gets or sets the JPEG 2000 compression factor.
	 */
	public final double getJpeg2000CompressionFactor()
	{
		return jpeg2000CompressionFactor;
	}
	public final void setJpeg2000CompressionFactor(double value)
	{
		jpeg2000CompressionFactor = value;
	}
}
