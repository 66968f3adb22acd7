package com.ixleza.imaging.memory;

import com.ixleza.shared.Disposable;

import java.util.ArrayList;

/**
 * Abstract class for allocated pixel data.
 * <p>
 * This class can be implemented in various forms of raw memory management. See {@link PixelMemoryFactory}
 * for information on configuring the types of PixelMemory created.
 * </p>
 */
public abstract class PixelMemory implements Cloneable, Disposable
{
	private Object accessorLock;
	private boolean disposed;
	private ArrayList<PixelAccessor> accessors;
	private Object lockMonitor;
	private int lockCount;
	private boolean locksAllowed;
	
    /**
     * core constructor
     */
    public PixelMemory()
    {
    	accessorLock = new Object();
    	disposed = false;
    	accessors = new ArrayList<PixelAccessor>();
    	lockMonitor = new Object();
    	locksAllowed = true;
    }

    // public api

    /**
     * Creates a PixelAccessor object to read or write pixels in this memory.
     * <p>
     * This call increments the lock count, so always be sure to call
     * PixelAccessor.release() when done with the accessor.
     * </p>
     * @return the new PixelAccessor for the interface pixels types
     */
    public final PixelAccessor acquirePixelAccessor()
    	throws PixelMemoryException
    {
    	lock();
    	PixelAccessor accessor =
    		llGetPixelAccessor(createReleaseReceiver());
    	if (accessor == null)
    	{
    		unlock();
    		throw new PixelMemoryException(pixelMemoryMessages[2]);
    	}
    	// the accessor list is guarded by its own monitor
    	synchronized (accessorLock) {
    		accessors.add(accessor);
    	}
        return accessor;
    }

    private PixelAccessorReleasedReceiver createReleaseReceiver()
    // <summary>
    // Get the function that will get called when a pixelaccessor is
    // released.
    // </summary>
    {
        return new PixelMemoryReleaseReceiver(this);
    }

    private void releaseAllAccessors()
    	throws PixelMemoryException
    {
    	while (accessors.size() > 0)
    	{
    		PixelAccessor accessor = accessors.get(0);
    		accessor.release();
    	}
    }

	/**
	 * Disposes of resources (both managed and unmanaged)
	 */
    public void dispose()
    {
    	dispose(true);
    }
    
    /**
     * Disposes of resources (both managed and unmanaged)
     */
    protected void dispose(boolean disposing)
    {
    	if (disposed) return;
    	if (disposing)
    	{
    		try
    		{
    			releaseAllAccessors();
    			releaseAllLocks();
    		}
    		catch (PixelMemoryException e)
    		{
    			// disposal goes on even if releasing fails
    		}
    		disposeManagedResources();
    	}
    	disposeUnmanagedResources();
    	disposed = true;
    }

    /**
     * On dispose, dispose all managed resources
     */
    protected abstract void disposeManagedResources();
    
    /**
     * On dispose, free all unmanaged resources
     */
    protected abstract void disposeUnmanagedResources();

    /**
     * Increments the lock count.
     */
    public final void lock()
    	throws PixelMemoryException
    {
    	synchronized (lockMonitor) {
    		if (!locksAllowed)
                throw new PixelMemoryException(pixelMemoryMessages[1]);
    		if (lockCount == 0)
    			llLock();
    		lockCount++;
    	}
    }

    private final void decrementLock()
    	throws PixelMemoryException
    {
    	if (lockCount <= 0)
            throw new PixelMemoryException(pixelMemoryMessages[0]);
    	if (lockCount == 1)
    		llUnlock();
    	lockCount--;
    }

    /**
     * Decrements the lock count.
     */
    public final void unlock()
    	throws PixelMemoryException
    {
    	synchronized(lockMonitor) {
    		decrementLock();
    	}
    }

    private final boolean isLocked()
    {
    	return lockCount > 0;
    }
    
    /**
     * True if there are PixelAccessors operating on this memory.
     */
    public final boolean getIsLocked()
    {
    	synchronized (lockMonitor) {
    		return isLocked();
    	}
    }
    
    private final void releaseAllLocks()
    	throws PixelMemoryException
    {
    	synchronized (lockMonitor)
    	{
    		while (isLocked())
    			decrementLock();
    		locksAllowed = false;
    	}
    }
    
    // public properties
    
    /**
     * Gets the height property
     */
    public final int getHeight()
    {
    	return llGetHeight();
    }

    /**
     * Gets the rowStride property
     */
    public final int getRowStride()
    {
    	return llGetRowStride();
    }
    
    // abstract ll interface
    
    /**
     * Gets the height property
     */
    protected abstract int llGetHeight();
    
    /**
     * Gets the rowStride property
     */
    protected abstract int llGetRowStride();
    
    /**
     * Get a PixelAccessor object for working with this PixelMemory
     */
    protected abstract PixelAccessor llGetPixelAccessor(
    					PixelAccessorReleasedReceiver receiver);
    
    /**
     * Get a clone of this pixel memory object.
     */
    protected abstract PixelMemory llClone();
    
    /**
     * Method called when the first lock is acquired.
     */
    protected void llLock()
    { }
    
    /**
     * Method called when the final lock is released.
     */
    protected void llUnlock()
    { }
    
    /**
     * Clone this PixelMemory object.
     * @return Clone of this PixelMemory object.
     */
    @Override
    public final Object clone()
    {
    	return llClone();
    }
    
    // public properties

    /**
     * True if the memory has been disposed.
     */
    public final boolean getIsDisposed()
    {
    	return disposed;
    }

    /*
     * Package-level access to the accessor lock and the accessor list
     */
    static Object getAccessorLock(PixelMemory instance)
    {
    	return instance.accessorLock;
    }
    
    static ArrayList getAccessors(PixelMemory instance)
    {
    	return instance.accessors;
    }

    private static final String[] pixelMemoryMessages;
    
    static {
        String[] strings = new String[3];
        for (int index = 0; index < strings.length; index++)
        {
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++)
            {   
                switch(i % 5)
                {
                    case 0: b[i] ^= 0x37; break;
                    case 1: b[i] ^= 0x52; break;
                    case 2: b[i] ^= 0x6e; break;
                    case 3: b[i] ^= 0x69; break;
                    default: b[i] ^= 0x66; break;
                }
            }
            strings[index] = new String(b).intern();
        }
        pixelMemoryMessages = strings;
    }
}
