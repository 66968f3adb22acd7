/*
 * Release callback that, under the memory's accessor lock, removes the accessor from the memory's
 * accessor list, and then calls unlock on the memory.
 */
package com.ixleza.imaging.memory;

/**
 * Takes a released PixelAccessor off its memory's list and drops the lock it held.
 */
class PixelMemoryReleaseReceiver extends PixelAccessorReleasedReceiver
{
    PixelMemoryReleaseReceiver(PixelMemory pm)
    {
        super(pm);
    }

    @Override
    public void release(PixelAccessor accessor) throws PixelMemoryException
    {
        synchronized (PixelMemory.getAccessorLock(memory))
        {
            PixelMemory.getAccessors(memory).remove(accessor);
        }
        // unlock runs outside the synchronized block, after the accessor is already off the list.
        memory.unlock();
    }
}
