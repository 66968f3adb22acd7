package com.ixleza.imaging.memory;

/**
 * Allocates PixelMemory objects for PixelMemoryFactory.
 * <p>Subclasses create the PixelMemory; this base implementation returns null.</p>
 *
 **/
public class PixelMemoryAllocator
{
	public PixelMemory allocate(PixelMemoryFactoryParameters parameters, Object allocatorObject)
	{
		return null;
	}
}
