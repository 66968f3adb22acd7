package com.ixleza.imaging.memory;

/**
 * A class for controlling how PixelMemory objects are allocated.
 * <p>
 * This uses the singleton design pattern so that one instance of the object is
 * always created. To access the factory, use the "getFactory" method. Then to
 * allocate a PixelMemory object, call "allocate". This delegates through to
 * PixelMemoryAllocator.allocate to allocate a PixelMemory object. To change how
 * this object allocates the PixelMemory objects, set "allocator" to a custom
 * implementation of PixelMemoryAllocator.
 * </p>
 *
 */
public class PixelMemoryFactory
{
	private Object allocLock;
	private PixelMemoryAllocator allocator;
	private Object allocatorObject;
	
	private static PixelMemoryFactory factory;
    
	/**
	 * Gets the static PixelMemoryFactory object.
	 */
	public static PixelMemoryFactory getFactory()
	{
		return factory;
	}
	
	private PixelMemoryFactory()
	{
		allocLock = new Object();
		allocator = new DefaultPixelMemoryAllocator(this);
	}
	static {
		factory = new PixelMemoryFactory();
	}
	
	/**
	 * Allocates a PixelMemory object based on the given parameters.
	 * <p>This method delegates through to the current allocator, an implementation
	 * of {@code PixelMemoryAllocator}.</p>
	 * 
	 * @param parameters the parameters used by the allocator.
	 * @return the newly allocated PixelMemory object.
	 */
	public final PixelMemory allocate(PixelMemoryFactoryParameters parameters)
	{
        synchronized (allocLock) {
            return allocator.allocate(parameters, allocatorObject);
        }
	}
    
    /**
     * Gets the allocator for this factory
     */
    public final PixelMemoryAllocator getAllocator() { return allocator; }
    
    /**
     * Sets the allocator for this factory
     */
    public final void setAllocator(PixelMemoryAllocator allocator) 
    {
        synchronized (allocLock) {
            if (allocator == null) throw new IllegalArgumentException();
            this.allocator = allocator; 
        }
    }
    
    /**
     * Gets context specific information about the allocator
     */
    public final Object getAllocatorObject() { return allocatorObject; }
    
    /**
     * Set context specific information about the allocator
     */
    public final void setAllocatorObject(Object allocatorObject) { this.allocatorObject = allocatorObject; }
}
