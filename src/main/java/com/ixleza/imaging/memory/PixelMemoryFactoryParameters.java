/*
 * Mutable holder for the allocation settings passed to PixelMemoryFactory.allocate and on to its
 * allocator. Nothing is checked here. ArrayPixelMemory's constructor is where values such as a
 * non-positive height or an unaligned offset get rejected.
 */
package com.ixleza.imaging.memory;

/**
 * Allocation parameters used to configure a PixelMemory
 *
 */
public class PixelMemoryFactoryParameters
{
	private long numBytes;
	private int height;
	private int rowStride;
	private int offsetToFirstScanline;
	private boolean zeroMemory;
	
	public PixelMemoryFactoryParameters(long numBytes,
										int height,
										int rowStride,
										int offsetToFirstScanline,
										boolean zeroMemory)
	{
		this.numBytes = numBytes;
		this.height = height;
		this.rowStride = rowStride;
		this.offsetToFirstScanline = offsetToFirstScanline;
		this.zeroMemory = zeroMemory;
	}

	public PixelMemoryFactoryParameters(long numBytes, int height, int rowStride)
	{
		// Defaults the offset to 0 and leaves zeroMemory false.
		this(numBytes, height, rowStride, 0, false);
	}

	public PixelMemoryFactoryParameters(int height, int rowStride)
	{
		// Widening to long before multiplying avoids int overflow. For example, 50000 × 50000 is
		// 2,500,000,000, which is above Integer.MAX_VALUE and would wrap negative in int
		// arithmetic.
		this((long)height*rowStride, height, rowStride);
	}

    /* getters and setters */
    
    public final long getNumBytes() { return numBytes; }
    public final void setNumByte(long value) { numBytes = value; } 
    
    public final int getHeight() { return height; }
    /**
     * Changing height or rowStride later does not recompute numBytes. The fields are independent
     * once set.
     */
    public final void setHeight(int value) { height = value; }
    
    public final int getRowStride() { return rowStride; }
    public final void setRowStride(int value) { rowStride = value; }
    
    public final int getOffsetToFirstScanline() { return offsetToFirstScanline; }
    public final void setOffsetToFirstScanline(int value) { offsetToFirstScanline = value; }
    
    public final boolean getZeroMemory() { return zeroMemory; }
    public final void setZeroMemory(boolean value) { zeroMemory = value; }
}
