/*
 * Buffers one scanline of a PixelMemory at a time. Moving to another row first writes the old
 * buffer back and releases that row, then has the subclass acquire the new row and copies it in.
 * release flushes the last row and notifies the receiver once, and dispose releases before freeing
 * resources. Subclasses supply the ll* row operations and the two dispose hooks.
 */
package com.ixleza.imaging.memory;

/**
 * Reads and writes the scanlines of a PixelMemory.
 * <p>
 * acquireScanline copies a row into a buffer; the buffer is written back to the memory when
 * another row is acquired or the accessor is released.
 * </p>
 */
public abstract class PixelAccessor
{
    private final PixelMemory memory;
    private final PixelAccessorReleasedReceiver receiver;
    /**
     * Sized to the row stride, so every read and write covers the whole stride of a row.
     */
    private final byte[] buffer;
    /**
     * -1 means no row is buffered, and writeBack returns early on it.
     */
    private int currentRow = -1;
    /**
     * The value llAcquireScanline returned for the current row, handed back unchanged to
     * llReleaseScanline.
     */
    private int rowsInBuffer;
    private boolean released;

    protected PixelAccessor(PixelMemory memory, PixelAccessorReleasedReceiver receiver)
    {
        this.memory = memory;
        this.receiver = receiver;
        this.buffer = new byte[memory.getRowStride()];
    }

    /**
     * Gets the buffer holding scanline y; changes to it reach the memory on the next acquire or on release.
     */
    public final byte[] acquireScanline(int y)
    {
        if (released)
            throw new PixelMemoryException("The accessor is released.");
        // Checked before any write-back, so an out-of-range row leaves the current buffer and row
        // untouched.
        if (y < 0 || y >= memory.getHeight())
            throw new IllegalArgumentException("No scanline " + y);
        // Asking again for the row already buffered returns the same array without reloading it,
        // so edits made since the last acquire are kept.
        if (y != currentRow)
        {
            // The old row is written back and released before the new one is acquired, because
            // both rows share the one buffer.
            writeBack();
            rowsInBuffer = llAcquireScanline(y);
            llReadFromScanline(y, 0, buffer, 0, buffer.length);
            currentRow = y;
        }
        return buffer;
    }

    private void writeBack()
    {
        if (currentRow < 0)
            return;
        // The whole buffer is written back every time, whether or not it was changed.
        llWriteToScanline(currentRow, 0, buffer, 0, buffer.length);
        llReleaseScanline(currentRow, rowsInBuffer);
        // The reset makes a second writeBack a no-op, which is what lets release follow an acquire
        // safely.
        currentRow = -1;
    }

    /**
     * Writes back the current scanline and hands this accessor back to its memory.
     */
    public final void release() throws PixelMemoryException
    {
        // A repeated release returns here, so the receiver hears of each accessor only once.
        if (released)
            return;
        writeBack();
        // released is set only after the write-back returns, so if the write-back throws, the
        // accessor remains unreleased and release can be called again.
        released = true;
        receiver.release(this);
    }

    /**
     * release runs first so the buffered row reaches the memory before managed and then unmanaged
     * resources are disposed.
     */
    public final void dispose()
    {
        release();
        disposeManagedResources();
        disposeUnmanagedResources();
    }

    /**
     * Prepares row yScanLine for access and returns a count that this class keeps and passes to
     * llReleaseScanline for the same row.
     */
    protected abstract int llAcquireScanline(int yScanLine);

    protected abstract void llReleaseScanline(int yScanLine, int numberOfScanlinesInBuffer);

    protected abstract void disposeManagedResources();

    protected abstract void disposeUnmanagedResources();

    /**
     * Copies amountToRead bytes of row yScanLine, starting at byte xScanLinePos, into destBuffer
     * at destBufferIndex. This class always passes offset 0 and the full buffer length.
     */
    protected abstract boolean llReadFromScanline(int yScanLine, int xScanLinePos, byte[] destBuffer,
                                                  int destBufferIndex, int amountToRead);

    protected abstract boolean llWriteToScanline(int yScanLine, int xScanLinePos, byte[] srcBuffer,
                                                 int srcBufferIndex, int amountToWrite);
}
