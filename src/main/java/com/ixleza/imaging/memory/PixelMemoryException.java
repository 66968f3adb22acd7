/*
 * Unchecked exception, carrying only a message, that PixelMemory throws for lock and accessor
 * failures.
 */
package com.ixleza.imaging.memory;

public class PixelMemoryException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public PixelMemoryException(String message)
    {
        super(message);
    }
}
