/*
 * Immutable record of one tracked allocation, holding its owning collection, the token that
 * identifies it and its size. Only the size is exposed.
 */
package com.ixleza.imaging.memory;

/**
 * One allocation in a MemoryEntryCollection.
 */
public class MemoryEntry
{
    private final MemoryEntryCollection owner;
    private final Object token;
    private final long size;

    public MemoryEntry(MemoryEntryCollection owner, Object token, long size)
    {
        this.owner = owner;
        this.token = token;
        this.size = size;
    }

    public long getSize()
    {
        return size;
    }
}
