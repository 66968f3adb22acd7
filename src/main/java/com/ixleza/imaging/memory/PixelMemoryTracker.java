/*
 * Process-wide singleton that totals tracked allocations by token, keeps a high watermark, and
 * sends a MemoryUseEvent to every listener after each allocation or free. memoryAllocated records
 * the size under its token, and memoryFreed subtracts whatever size removeEntry returns for the
 * token. Both methods are synchronized, so listeners run while the tracker's lock is held.
 */
package com.ixleza.imaging.memory;

import javax.swing.event.EventListenerList;

/**
 * Counts the pixel memory in use and tells its listeners of each change.
 */
public class PixelMemoryTracker
{
    private static final PixelMemoryTracker instance = new PixelMemoryTracker();

    private final MemoryEntryCollection entries = new MemoryEntryCollection();
    private final EventListenerList listeners = new EventListenerList();
    private long memoryInUse;
    private long highWatermark;

    public static PixelMemoryTracker getMemory()
    {
        return instance;
    }

    public synchronized void memoryAllocated(Object token, long bytes)
    {
        entries.add(token, bytes);
        changed(bytes);
    }

    public synchronized void memoryFreed(Object token)
    {
        // The removed size is negated, so a free reports a negative change.
        changed(-entries.removeEntry(token));
    }

    private void changed(long change)
    {
        memoryInUse += change;
        // The watermark only rises: allocating 100 and then freeing 40 leaves 60 in use and a
        // watermark of 100.
        highWatermark = Math.max(highWatermark, memoryInUse);
        // The event carries the new total, the watermark and the signed change of this one call.
        MemoryUseEvent event = new MemoryUseEvent(this, memoryInUse, highWatermark, change);
        for (MemoryUseEventListener l : listeners.getListeners(MemoryUseEventListener.class))
            l.memoryUseEventOccurred(event);
    }

    public synchronized long getMemoryInUse()
    {
        return memoryInUse;
    }

    public void addMemoryUseEventListener(MemoryUseEventListener listener)
    {
        listeners.add(MemoryUseEventListener.class, listener);
    }

    public void removeMemoryUseEventListener(MemoryUseEventListener listener)
    {
        listeners.remove(MemoryUseEventListener.class, listener);
    }
}
