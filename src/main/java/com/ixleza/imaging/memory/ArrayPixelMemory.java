package com.ixleza.imaging.memory;

/**
 * Pixel memory backed by a byte array.
 *
 */
public class ArrayPixelMemory extends PixelMemory
{
	private byte[] data;
	long numBytes;
	int offsetToFirstScanline;
	int height;
	int rowStride;
    Object memoryToken;
    
    private static final String[] arrayMessages;
    
    static {
        String[] strings = new String[6];
        for (int index = 0; index < strings.length; index++)
        {
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++)
            {   
                switch(i % 5)
                {
                    case 0: b[i] ^= 0x4e; break;
                    case 1: b[i] ^= 0x1a; break;
                    case 2: b[i] ^= 0x06; break;
                    case 3: b[i] ^= 0x66; break;
                    default: b[i] ^= 0x26; break;
                }
            }
            strings[index] = new String(b).intern();
        }
        arrayMessages = strings;
    }
    

    /**
     * Initializes a new PixelMemory object.
     * @param numBytes the total number of bytes allocated for pixel memory.
     * @param height the usable height in scanlines of the memory (which may be less than the length).
     * @param rowStride the number of bytes to advance to get to the next scan line.
     * @param offsetToFirstScanline the number of bytes to skip to get to the first pixel.
     */
    public ArrayPixelMemory(long numBytes,
                            int height,
                            int rowStride,
                            int offsetToFirstScanline)
    {
    	if (numBytes <= 0)
    		throw new IllegalArgumentException(arrayMessages[5]);
    	if (numBytes >= Integer.MAX_VALUE)
    		throw new IllegalArgumentException(arrayMessages[2]);
    	else if (offsetToFirstScanline < 0)
            throw new IllegalArgumentException(arrayMessages[4]);
		else if ((offsetToFirstScanline&3) != 0)
			throw new IllegalArgumentException(arrayMessages[1]);
		else if (height <= 0)
			throw new IllegalArgumentException(arrayMessages[0]);
		else if (rowStride <= 0)
            throw new IllegalArgumentException(arrayMessages[3]);
		this.numBytes = numBytes;
		this.height = height;
		this.rowStride = rowStride;
		this.offsetToFirstScanline = offsetToFirstScanline;
        data = new byte[(int)numBytes]; 
        this.memoryToken = new Object();
        PixelMemoryTracker.getMemory().memoryAllocated(memoryToken, numBytes);
    }

	public ArrayPixelMemory(int height, int rowStride)
	{
		this( (long)height * rowStride, height, rowStride, 0 );
	}

    @Override
	protected void disposeManagedResources()
    {
        if (data == null) return;
        PixelMemoryTracker.getMemory().memoryFreed(memoryToken);
        data = null;
    }

    @Override
	protected void disposeUnmanagedResources()
    {
        
    }

    @Override
	protected int llGetHeight()
    {
        return height;
    }
    
    @Override
	protected int llGetRowStride()
    {
        return rowStride;
    }
    
    @Override
	protected PixelAccessor llGetPixelAccessor(PixelAccessorReleasedReceiver receiver)
    {
        return new ArrayPixelAccessor(this, receiver);
    }
    
    @Override
	protected PixelMemory llClone()
    {
        ArrayPixelMemory pm = new ArrayPixelMemory(numBytes, height, rowStride, offsetToFirstScanline);
        pm.data = data.clone();
        return pm;
    }
    
	public boolean llReadFromScanline(int yScanLine,
												 int xScanLinePos,
												 byte[] destBuffer,
												 int destBufferIndex,
												 int amountToRead)
    {
		 // calulate the start position within the source data:
		 int si = offsetToFirstScanline + (yScanLine * rowStride) + xScanLinePos;
       
		 // copy the data from the source to the dest:
		 System.arraycopy(this.data, si, destBuffer, destBufferIndex, amountToRead);
		 
		 // return success:
		 return true;
    }
    

    /**
     * Copies bytes from the source buffer into the given scanline at the given position.
     */
	public boolean llWriteToScanline(int yScanLine,
												int xScanLinePos, 
												byte[] srcBuffer,
												int srcBufferIndex,
												int amountToWrite)
    {
		 // calulate the start position within this data:
		 int di = offsetToFirstScanline + (yScanLine * rowStride) + xScanLinePos;
       
		 // copy the data from the source to dest:
		 System.arraycopy(srcBuffer, srcBufferIndex, this.data, di, amountToWrite);
		 
		 // return success:
		 return true;
    }
}
