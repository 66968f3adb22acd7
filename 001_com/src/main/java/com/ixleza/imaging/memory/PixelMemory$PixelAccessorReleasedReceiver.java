package com.ixleza.imaging.memory;

/**
 * Receives notice when a PixelAccessor of a PixelMemory is released.
 */
public class PixelMemory$PixelAccessorReleasedReceiver
{
     final PixelMemory memory;

     public PixelMemory$PixelAccessorReleasedReceiver( PixelMemory pm )
     {
         memory = pm;
     }

    public void release(PixelAccessor accessor) throws PixelMemoryException
     { }
}
