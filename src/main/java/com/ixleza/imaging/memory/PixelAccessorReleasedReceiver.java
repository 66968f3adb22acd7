/*
 * Base release callback that keeps the memory its accessors belong to in a package-visible field
 * and does nothing when an accessor is released.
 */
package com.ixleza.imaging.memory;

/**
 * Receives notice when a PixelAccessor of a PixelMemory is released.
 */
public class PixelAccessorReleasedReceiver
{
     final PixelMemory memory;

     public PixelAccessorReleasedReceiver( PixelMemory pm )
     {
         memory = pm;
     }

    public void release(PixelAccessor accessor) throws PixelMemoryException
     { }
}
