package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.internals.ImagingUtilities;
import com.ixleza.imaging.internals.ScanlineLookahead;
import com.ixleza.imaging.internals.resample.BilinearMapColormapped;
import com.ixleza.imaging.internals.resample.ByteAreaAverageMap;
import com.ixleza.imaging.internals.resample.ByteAreaAverageResampler;
import com.ixleza.imaging.internals.resample.ByteBilinearMap;
import com.ixleza.imaging.internals.resample.ByteBilinearResampler;
import com.ixleza.imaging.internals.resample.ByteDefaultMap;
import com.ixleza.imaging.internals.resample.ByteDefaultResampler;
import com.ixleza.imaging.internals.resample.ByteNearestNeighborResampler;
import com.ixleza.imaging.internals.resample.ColormappedBilinearResampler;
import com.ixleza.imaging.internals.resample.FilterResampler;
import com.ixleza.imaging.internals.resample.GenericResampler;
import com.ixleza.imaging.internals.resample.MonochromeResampler;
import com.ixleza.imaging.internals.resample.NearestNeighborMap;
import com.ixleza.imaging.internals.resample.PixelResampler;
import com.ixleza.imaging.internals.resample.ResampleFilter;
import com.ixleza.imaging.internals.resample.ResampleFilterRegistry;
import com.ixleza.imaging.internals.resample.WordAreaAverageMap;
import com.ixleza.imaging.internals.resample.WordAreaAverageResampler;
import com.ixleza.imaging.internals.resample.WordBilinearMap;
import com.ixleza.imaging.internals.resample.WordBilinearResampler;
import com.ixleza.imaging.internals.resample.WordDefaultMap;
import com.ixleza.imaging.internals.resample.WordDefaultResampler;
import com.ixleza.imaging.internals.resample.WordNearestNeighborResampler;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

/** An ImageCommand that resamples a sub-rect of an image to a new size.
       
    <p>Set the destination size and the source rect ('sourceRect') to the
       area to resample, or leave the destination size at 0 x 0 and set a
       maximum size to derive the destination size from the image's
       aspect ratio.</p>
*/
public class ResampleCommand extends ImageCommand {

    /** This is the rectangle that is being resized */
	private Rectangle sourceRect;
    /** This is the destination size of the image */
	private Dimension destSize;
    /** This is the resampling method to use */
	private ResampleMethod method;
    /** This is the maximum size (longest axis) of the destination image,
     *  used when the destination size is 0 x 0. */
    private int maxSize;
    /** The destination size for the image being resampled: destSize, or
     *  the size derived from maxSize. */
    private Dimension finalSize;
	
    /** Create a resample command with a source rect, a destination
     * size and a resample method.
     * @param sourceRect
     * @param destSize
     * @param method*/        
    public ResampleCommand(Rectangle sourceRect, Dimension destSize, 
    		ResampleMethod method)
    {
    	if (sourceRect == null) {
    		throw new IllegalArgumentException(messages[0]);
        }
    	this.sourceRect = new Rectangle(sourceRect);
    	this.destSize = validateDimension(destSize);
        this.method = method;
        this.maxSize = 0;
    }
    
    /** Create a resample command with a destination size and method.  The
     * source rect is set to an empty rectangle.*/        
    public ResampleCommand(Dimension destSize, ResampleMethod method) 
    {
        this(new Rectangle(0, 0, 0, 0), destSize, method);  
    }
    
    /** Create a resample command with a method.  The source rect is set
     * to an empty rectangle and the destination size is 0 x 0. This is 
     * useful in situations where you want to set the destination size
     * dynamically based on aspect ratio and the maximum size of one axis.*/        
    public ResampleCommand(ResampleMethod method) {
        sourceRect = new Rectangle(0, 0, 0, 0);
        destSize = new Dimension(0, 0);
        this.method = method;
        this.maxSize = 0;
    }
    
    /** Create a resample command with an empty source rect and a 0 x 0
     * destination size.  Use the setDestSize() and setSourceRect() to
     * change the size the image will be made into.
     * The method is set to ResampleMethod.DEFAULT.
     */
    public ResampleCommand() {
        this.sourceRect = new Rectangle(0, 0, 0, 0);
        this.destSize = new Dimension(0, 0);
        this.method = ResampleMethod.DEFAULT;
        this.maxSize = 0;
    }
    
    /** Make sure a dimension is valid */
    private Dimension validateDimension(Dimension dim) {
        if (dim == null) {
            throw new IllegalArgumentException(messages[12]);
        }
        if (dim.getWidth() < 1 || dim.getHeight() < 1) {
            throw new IllegalArgumentException(messages[11]);
        }
        return new Dimension(dim);
    }
    
    /** Make sure a size is valid */
    private int validateMaxSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException(messages[6]);
        }
        return size;
    }

    /** Get the maximum size of the destination image, or 0 if none is set. */
    public final int getMaxSize() {
        return maxSize;
    }

    /** Set the maximum size of the destination image.  It is used to
     * determine the destination size from the source image's aspect ratio
     * when the destination size is 0 x 0. */
    public final void setMaxSize(int value) {
        maxSize = validateMaxSize(value);
    }
    
	
    /** Get the source rect used */
    public final Rectangle getSourceRect() {
		return sourceRect;
	}
    /** Set the source rect.  Null is rejected. */
	public final void setSourceRect(Rectangle sourceRect) {
        if (sourceRect == null) {
			throw new IllegalArgumentException(messages[13]);
        }
		this.sourceRect = new Rectangle(sourceRect);
	}
    
    /** Get the destination size of the final image produced */
	public final Dimension getDestSize() {
		return destSize;
	}
    /** Set the destination size of the final image produced. */
	public final void setDestSize(Dimension size) {
		this.destSize = validateDimension(size);
	}
	
    /** Get the resample method of the the command */
	public final ResampleMethod getMethod() {
		return method;
	}
    /** Set the resample method of the the command */
	public final void setMethod(ResampleMethod method) {
		this.method = method;
	}
	
    /*
     * (non-Javadoc) 
     * @see com.ixleza.imaging.imageprocessing.ImageCommand#getSupportedPixelFormats()
     */
	@Override
	public PixelFormat[] getSupportedPixelFormats() {
		return supportedPixelFormats;
	}
	
    /*
     * (non-Javadoc) 
     * @see com.ixleza.imaging.imageprocessing.ImageCommand#verifyProperties(com.ixleza.imaging.AtalaImage)
     */
	@Override
	protected void verifyProperties(AtalaImage image) {
        Rectangle correctedRect = new Rectangle(sourceRect);
    	ImagingUtilities.correctRect(image, correctedRect);
    	if ((method == ResampleMethod.AREA_AVERAGE) && 
    			(destSize.getWidth() > correctedRect.getWidth() || 
    					destSize.getHeight() > correctedRect.getHeight())) {
    		throw new IllegalArgumentException(messages[1]);
    	}
        finalSize = destSize;
        if ((int) destSize.getWidth() != 0 || (int) destSize.getHeight() != 0) {
            return;
        }
        // dest size is 0 x 0, so derive it from maxSize along the longer axis
        Dimension computedSize;
        if (image.getWidth() > image.getHeight()) {
            computedSize = new Dimension(maxSize, image.getHeight() * maxSize / image.getWidth());
        } else {
            computedSize = new Dimension(image.getWidth() * maxSize / image.getHeight(), maxSize);
        }
    	if ((int) computedSize.getWidth() <= 0 || (int) computedSize.getHeight() <= 0) {
    		throw new IllegalArgumentException(messages[2]);
    	}
    	finalSize = computedSize;
	}

    /*
     * (non-Javadoc) 
     * @see com.ixleza.imaging.imageprocessing.ImageCommand#selectPreferredPixelFormat(com.ixleza.imaging.AtalaImage, com.ixleza.imaging.PixelFormat, com.ixleza.imaging.PixelFormat[])
     */
    @Override
    protected PixelFormat selectPreferredPixelFormat(AtalaImage image, PixelFormat origFormat, PixelFormat[] hintFormats) {
        PixelFormat format = origFormat;
        
        if (!PixelFormatUtilities.isContinuous(image.getPixelFormat()) &&
        		method != ResampleMethod.NEAREST_NEIGHBOR &&
        		method != ResampleMethod.BILINEAR && method != ResampleMethod.DEFAULT) {
            format = ImagingUtilities.getContinuousFormat(image.getPixelFormat(), image.getPalette());
        } else if (method != ResampleMethod.NEAREST_NEIGHBOR &&
        		method != ResampleMethod.BILINEAR && method != ResampleMethod.DEFAULT &&
        		(format == PixelFormat.PIXEL_8BPP_INDEXED
                || format == PixelFormat.PIXEL_1BPP_INDEXED)) {
            format = ImagingUtilities.getContinuousFormat(image.getPixelFormat(), image.getPalette());
        }
        
        if (format == PixelFormat.PIXEL_4BPP_INDEXED) {
            format = PixelFormat.PIXEL_8BPP_INDEXED;
        }
        
        return format;
    }
    
    /*
     * (non-Javadoc) 
     * @see com.ixleza.imaging.imageprocessing.ImageCommand#constructFinalImage(com.ixleza.imaging.AtalaImage)
     */
    @Override
    protected AtalaImage constructFinalImage(AtalaImage image) {
    	return image.getAllocatedCopy(finalSize);
    }
    
    private void resampleMonochrome(AtalaImage image, AtalaImage finalImage, 
    		Rectangle clipRect, ResampleMethod method) {
    	PixelAccessor dest = null;
    	PixelAccessor src = null;
    	try 
    	{
    		dest = finalImage.getPixelMemory().acquirePixelAccessor();
    		src = image.getPixelMemory().acquirePixelAccessor();
    		if (method == ResampleMethod.BILINEAR ||
    				method == ResampleMethod.NEAREST_NEIGHBOR) {
    			// only these methods are supported for 1bpp images
    		} else {
                throw new IncompatiblePixelFormatException(messages[7] + image.getPixelFormat().toString() + messages[8]);
    		}
    		MonochromeResampler resampler =
    			new MonochromeResampler(image.getWidth(), 
    						(int)clipRect.getMinX(), (int)clipRect.getMinY(), 
    						(int)clipRect.getWidth(), (int)clipRect.getHeight(), 
    						finalImage.getWidth(), finalImage.getHeight(),
    						src, dest);
    		resampler.mapItAll(getProgress(), this);
    	} finally {
    		if (dest != null) dest.dispose();
    		if (src != null) src.dispose();
    	}
    }

    private void resampleIndexed(AtalaImage image, AtalaImage finalImage, Rectangle clipRect, ResampleMethod method) {
    	PixelAccessor dest = null;
    	PixelAccessor src = null;
    	try 
    	{
    		dest = finalImage.getPixelMemory().acquirePixelAccessor();
    		src = image.getPixelMemory().acquirePixelAccessor();

    		int bytesPerPixel = 1;
    		int channels = 1;
    		int scanlines = (int)clipRect.getHeight() > finalImage.getHeight() ? (int)clipRect.getHeight() / finalImage.getHeight() + 1 : 16;
			ScanlineLookahead lookahead = new ScanlineLookahead(src, (int)clipRect.getMinX(), (int)clipRect.getMinY(), 
					bytesPerPixel, channels, scanlines);

			PixelResampler pixelResampler = null;
			switch (method) {
			case BILINEAR:
				pixelResampler = new ColormappedBilinearResampler(
						 new BilinearMapColormapped((int)clipRect.getWidth(), (int)clipRect.getHeight(),
								 finalImage.getWidth(), finalImage.getHeight(), image.getPalette()));
				break;
			case NEAREST_NEIGHBOR:
				pixelResampler = 
						new ByteNearestNeighborResampler(
								new NearestNeighborMap((int)clipRect.getWidth(), (int)clipRect.getHeight(),
												finalImage.getWidth(), finalImage.getHeight()));
				break;
			default:
                throw new IncompatiblePixelFormatException(messages[9] + image.getPixelFormat().toString() + messages[10]);
			} 
			
			GenericResampler.genericResample(finalImage.getHeight(), finalImage.getWidth(), 
					pixelResampler, lookahead, dest, 
					bytesPerPixel, channels, getProgress(), this);
    	} finally {
    		if (dest != null) dest.dispose();
    		if (src != null) src.dispose();
    	}
    }

    private void resampleContinuous(AtalaImage image, AtalaImage finalImage, 
    		Rectangle clipRect, ResampleMethod method) {
       	PixelAccessor dest = null;
    	PixelAccessor src = null;
    	try 
    	{
    		dest = finalImage.getPixelMemory().acquirePixelAccessor();
    		src = image.getPixelMemory().acquirePixelAccessor();

    		int bytesPerPixel = PixelFormatUtilities.bitsPerPixel(image.getPixelFormat()) / 8;
    		int channels = PixelFormatUtilities.channelsPerPixel(image.getPixelFormat());
            int scanlines =
                (int) clipRect.getHeight() > finalImage.getHeight() ? 
                        (int) clipRect.getHeight() / finalImage.getHeight() + 1 : 16;
            // the number of scanlines to look ahead
    		ScanlineLookahead lookahead = 
    			new ScanlineLookahead(src, 
    						(int)clipRect.getMinX(), (int)clipRect.getMinY(), 
    						bytesPerPixel, channels, scanlines);
    		
    		if (method.isFilterFunction()) {
    			// pluggable filter
                if (PixelFormatUtilities.isMultiByte(image.getPixelFormat()) == true)
                    throw new IllegalArgumentException(messages[5]);
                ResampleFilter filter = ResampleFilterRegistry.getFilter(method);
                FilterResampler filterResampler = new FilterResampler((int)clipRect.getWidth(), (int)clipRect.getHeight(), 
                					finalImage.getWidth(), finalImage.getHeight(), 
                					bytesPerPixel, channels, filter, filter.getFilterConstant());
    			
                filterResampler.processImage(dest, lookahead, getProgress(), this);
    		} else {
    			// based on the method and format pick the appropriate resampler
    			boolean is16bpp = PixelFormatUtilities.isMultiByte(image.getPixelFormat());
    			PixelResampler pixelResampler = null;
    			switch(method) {
        		case NEAREST_NEIGHBOR:
					if (is16bpp) {
						pixelResampler = new WordNearestNeighborResampler(
										new NearestNeighborMap(
												(int)clipRect.getWidth(), (int)clipRect.getHeight(),
												finalImage.getWidth(), finalImage.getHeight()));
					} else {
						pixelResampler = new ByteNearestNeighborResampler(
								new NearestNeighborMap((int)clipRect.getWidth(), (int)clipRect.getHeight(),
												finalImage.getWidth(), finalImage.getHeight()));
					}
        			break;
        		case BILINEAR:
        			if (is16bpp) {
        				pixelResampler = new WordBilinearResampler(
        						new WordBilinearMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(), bytesPerPixel));
        			} else {
        				pixelResampler = new ByteBilinearResampler(
        						new ByteBilinearMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(), bytesPerPixel));
        			}
        			break;
        		case DEFAULT:
        			if (is16bpp) {
        				pixelResampler = new WordDefaultResampler(
        						new WordDefaultMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(),
        								bytesPerPixel));
        			} else {
        				pixelResampler = new ByteDefaultResampler(
        						new ByteDefaultMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(),
        								bytesPerPixel));
        			}
        			break;
        		case AREA_AVERAGE: 
        			if (is16bpp) {
        				pixelResampler = new WordAreaAverageResampler(
        						new WordAreaAverageMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(), bytesPerPixel, channels));
        			} else {
        				pixelResampler = new ByteAreaAverageResampler(
        						new ByteAreaAverageMap(
        								(int)clipRect.getWidth(), (int)clipRect.getHeight(),
        								finalImage.getWidth(), finalImage.getHeight(), bytesPerPixel, channels));
        			}
        			break;
        		default:
        			throw new IncompatiblePixelFormatException(
        					method.toString() + messages[3] + image.getPixelFormat().toString() + messages[4]);
        		}
    			GenericResampler.genericResample(finalImage.getHeight(), finalImage.getWidth(), 
    					pixelResampler, lookahead, dest, 
    					bytesPerPixel, channels, getProgress(), this);
    		}
    	} finally {
    		if (dest != null) dest.dispose();
    		if (src != null) src.dispose();
    	}
    }
    
    /*
     * (non-Javadoc) 
     * @see com.ixleza.imaging.imageprocessing.ImageCommand#performActualCommand(com.ixleza.imaging.AtalaImage, com.ixleza.imaging.AtalaImage, java.awt.Rectangle, java.util.concurrent.atomic.AtomicReference)
     */
	@Override
	protected AtalaImage performActualCommand(AtalaImage image,
			AtalaImage finalImage, Rectangle currentRegion, AtomicReference<ImageResults> results) {
		
		ResampleMethod newmethod = method;
		Rectangle newRegion = new Rectangle(sourceRect);
    	ImagingUtilities.correctRect(image, newRegion);
		
		if (method == ResampleMethod.DEFAULT) {
			// indexed images use nearest neighbor; shrinking in both axes
			// uses area averaging, anything else bilinear
			if (image.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED || 
					image.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED) {
				newmethod = ResampleMethod.NEAREST_NEIGHBOR;
			} else if ((int)finalSize.getWidth() < (int)newRegion.getWidth() &&
				       (int)finalSize.getHeight() < (int)newRegion.getHeight() &&
				       (PixelFormatUtilities.isContinuous(image.getPixelFormat()) ||
				        image.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED)) {
				newmethod = ResampleMethod.AREA_AVERAGE;
			} else {
				newmethod = ResampleMethod.BILINEAR;
			}
		}
        
		if (image.getPixelFormat() == PixelFormat.PIXEL_1BPP_INDEXED) {
			resampleMonochrome(image, finalImage, newRegion, newmethod);
    	} else if (image.getPixelFormat() == PixelFormat.PIXEL_8BPP_INDEXED) {
    		resampleIndexed(image, finalImage, newRegion, newmethod);
    	} else {
    		resampleContinuous(image, finalImage, newRegion, newmethod);
    	}
        
        // no image results are returned by resample
        return null;  
    }
	
	private static PixelFormat[] supportedPixelFormats = new PixelFormat[]
        {
            PixelFormat.PIXEL_16BPP_GRAYSCALE,
            PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA,
            PixelFormat.PIXEL_1BPP_INDEXED,
            PixelFormat.PIXEL_24BPP_BGR,
            PixelFormat.PIXEL_32BPP_BGR,
            PixelFormat.PIXEL_32BPP_BGRA,
            PixelFormat.PIXEL_32BPP_CMYK,
            PixelFormat.PIXEL_48BPP_BGR,
            PixelFormat.PIXEL_4BPP_INDEXED,
            PixelFormat.PIXEL_64BPP_BGRA,
            PixelFormat.PIXEL_8BPP_GRAYSCALE,
            PixelFormat.PIXEL_8BPP_INDEXED
        };
    
private static final String[] messages; 
    
    static {
        String[] temp = new String[14];
        {int i=-1;
        int index=0;
        String s="";
        char[] chars;
        while (true) {
            chars = s.toCharArray();
            // each message is stored XOR-ed with a repeating five-value pattern
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                case 0: mask = 66; break;
                case 1: mask = 96; break;
                case 2: mask = 79; break;
                case 3: mask = 126; break;
                default: mask = 123; break;
                }
                chars[j] ^= mask;
            }
            
            String rstr = new String(chars).intern();
            switch (i) { 
            case 0: temp[index] = rstr; index= 2; s=""; i=1; continue;
            case 1: temp[index] = rstr; index= 3; s=""; i=2; continue;
            case 2: temp[index] = rstr; index= 4; s=""; i=3; continue;
            case 3: temp[index] = rstr; index= 5; s=""; i=4; continue;
            case 4: temp[index] = rstr; index= 6; s=""; i=5; continue;
            case 5: temp[index] = rstr; index= 7; s=""; i=6; continue;
            case 6: temp[index] = rstr; index= 8; s=""; i=7; continue;
            case 7: temp[index] = rstr; index= 9; s=""; i=8; continue;
            case 8: temp[index] = rstr; index=10; s=""; i=9; continue;
            case 9: temp[index] = rstr; index=11; s=""; i=10; continue;
            case 10:temp[index] = rstr; index=12; s=""; i=11; continue;
            case 11:temp[index] = rstr; index=13; s=""; i=12; continue;
            case 12:temp[index] = rstr; break;
            default:temp[index] = rstr; index= 1; s=""; i=0; continue;
        }
        break;}
        }
        messages = temp;
    }

}
