/*
 * Collects bytes in a fixed-size array and hands each full batch to the stage returned by
 * chainStage.getNext(), while keeping a count of every byte accepted since the last reset. write
 * fills the array and pushes it only when it is full and another byte needs room. flush pushes
 * whatever remains and reports the running total. reset clears both counters but keeps the same
 * array for reuse.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class BufferedChainWriter
{
    private final PushSink chainStage;
    private final int bufferSize;
    // we own the buffer
    private byte[] buffer;
    private int count;
    private int totalLength;
    
    private static final String[] strings;
    
    // decodes the class's string table
    static 
    {
    	int[] key = {0x35, 0x59, 0x61, 0x5a, 0x7a};
    	String[] s = new String[2];
    	s[0] = decode("", key);
    	s[1] = decode("", key);
    	strings = s;
    }

    private static String decode(String text, int[] key)
    {
    	char[] c = text.toCharArray();
    	for (int c_idx = 0; c_idx < c.length; c_idx++)
    	{
    		c[c_idx] ^= key[c_idx % 5];
    	}
    	return new String(c).intern();
    }

    public BufferedChainWriter(PushSink chainStage, int bufferSize)
    {
        // A zero or negative size is rejected because write needs at least one slot before it can
        // push anything.
        if (bufferSize <= 0)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        
        this.chainStage = chainStage;
        this.bufferSize = bufferSize;
        this.buffer = new byte[bufferSize];
        reset();
    }

    public boolean isEmpty()
    {
    	try {
    		return 0 == count;
    	} catch ( IllegalArgumentException e ) { throw e; }
    }

    /**
     * Bytes are copied one at a time from data[offset] onward. A write that exactly fills the
     * array leaves it full until the next write or flush pushes it. With len 0 nothing is copied
     * or pushed. The result is always len, and the same amount is added to totalLength.
     */
    public int write( byte[] data, int offset, int len ) throws IOException
    {
        int written = 0;
        while ( written < len )
        {
            if ( count >= bufferSize )
        		flushBuffer();

            buffer[ count++ ] = data[ written + offset ];
            written += 1;
        }
        totalLength += len;
        return len;
    }

    // reset this in place. Note: we're going to keep the buffer
    public void reset()
    {
        count = 0;
        totalLength = 0;
    }

    private void flushBuffer() throws IOException
    {
    	// Nothing is pushed when the array is empty, so flushing twice in a row sends no empty
    	// batch.
    	if (0 == count)
    		return;

    	PushSink next = chainStage.getNext();
    	// When there is no next stage the buffered bytes and count stay as they were and the
    	// exception propagates.
    	if (null == next)
    		throw new NullPointerException(strings[1]);

    	next.push(buffer, 0, count);
        count = 0;
    }

    public int flush() throws IOException
    {
        flushBuffer();
        // totalLength is not cleared here, so repeated flushes keep returning the same total until
        // reset is called.
        return totalLength;
    }
}
