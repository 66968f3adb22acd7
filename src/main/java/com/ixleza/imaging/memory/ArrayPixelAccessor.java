/*
 * Gives access to an ArrayPixelMemory by forwarding reads and writes straight to its byte-array
 * copy methods. Scanline acquire and release do no work, because the array can be addressed
 * directly at any offset. The accessor holds nothing of its own to free, so its dispose hooks are
 * empty and the array is released by the memory's own disposal.
 */
package com.ixleza.imaging.memory;

public class ArrayPixelAccessor extends PixelAccessor
{
    private ArrayPixelMemory memory;

    public ArrayPixelAccessor(ArrayPixelMemory memory,
                   PixelAccessorReleasedReceiver receiver) 
    {
        super(memory, receiver);
        // Keeps the concrete type so the public copy methods of ArrayPixelMemory can be called.
        this.memory = memory;
    }
    
    @Override
    protected int llAcquireScanline(int yScanLine)
    {
        // Returns 1 for any scanline without touching the memory.
        return 1;
    }
    
    @Override
    protected void llReleaseScanline(int yScanLine, int numberOfScanlinesInBuffer)
    {
    }
    
    @Override
    protected void disposeManagedResources()
    {
    }
    
    @Override
    protected void disposeUnmanagedResources()
    {
    }

    @Override
	protected boolean llReadFromScanline(int yScanLine,
									  int xScanLinePos,
									  byte[] destBuffer,
									  int destBufferIndex,
									  int amountToRead)
    {
        // ArrayPixelMemory computes the array offset and copies with System.arraycopy, which
        // throws for out-of-range positions. Otherwise it returns true.
        return memory.llReadFromScanline(
                yScanLine,
                xScanLinePos,
                destBuffer,
                destBufferIndex,
                amountToRead);
    }

    @Override
	protected boolean llWriteToScanline(int yScanLine,
                                        int xScanLinePos, 
                                        byte[] srcBuffer,
                                        int srcBufferIndex,
                                        int amountToWrite)
    {
        return memory.llWriteToScanline(
                yScanLine,
                xScanLinePos,
                srcBuffer,
                srcBufferIndex,
                amountToWrite);
    }    
}
