package com.ixleza.imaging.memory;

import java.util.EventObject;

/**
 * Single event object for information about memory use.
 * 
 */
public class MemoryUseEvent extends EventObject
{
	static final long serialVersionUID = 1L;

	private long memoryInUse;
    private long highWatermark;
    private long change;
    
    /**
     * Create a new memory use event.
     * <p>The event data consists of the after-change memory in use, the high watermark seen, and the change
     * in memory use immediately before this event.  The change may be negative.</p>
     */
    public MemoryUseEvent(Object source, long memoryInUse, long highWatermark, long change)
    {
    	super(source);
    	this.memoryInUse = memoryInUse;
    	this.highWatermark = highWatermark;
    	this.change = change;
    }
    
    /**
     * Get the amount of memory currently in-use.
     */
    public final long getMemoryInUse()
    {
    	return memoryInUse;
    }
    
    /**
     * Get the high memory usage watermark (largest amount used so far)
     */
    public final long getHighWatermark()
    {
    	return highWatermark;
    }
    
    /**
     * Get the most recent memory usage change (positive is increase, negative is decrease)
     */
    public final long getChange()
    {
    	return change;
    }

}
