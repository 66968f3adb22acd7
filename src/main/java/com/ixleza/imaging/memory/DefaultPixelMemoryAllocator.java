/*
 * Allocates pixel memory as an ArrayPixelMemory, sized from the request's byte count, height, row
 * stride and offset to the first scanline.
 */
package com.ixleza.imaging.memory;

/**
 * The allocator PixelMemoryFactory starts with: pixel memory in a byte array.
 */
public class DefaultPixelMemoryAllocator extends PixelMemoryAllocator
{
    private final PixelMemoryFactory factory;

    public DefaultPixelMemoryAllocator(PixelMemoryFactory factory)
    {
        this.factory = factory;
    }

    /**
     * Each call builds a new array-backed memory from the parameters alone.
     */
    @Override
    public PixelMemory allocate(PixelMemoryFactoryParameters parameters, Object allocatorObject)
    {
        return new ArrayPixelMemory(parameters.getNumBytes(), parameters.getHeight(),
                parameters.getRowStride(), parameters.getOffsetToFirstScanline());
    }
}
