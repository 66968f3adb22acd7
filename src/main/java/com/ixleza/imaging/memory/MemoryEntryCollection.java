/*
 * Tracks memory entries by token. add records a size under a token, and removeEntry takes the
 * entry out and returns that size to the caller. Lookups use the token's equals and hashCode.
 * ArrayPixelMemory passes a fresh Object as its token, so each of its allocations gets its own
 * entry.
 */
package com.ixleza.imaging.memory;

import java.util.HashMap;

/**
 * Keeps track of allocated memory entries by token.
 */
public class MemoryEntryCollection
{
    /**
     * Package-private, so other classes in this package can read the map directly.
     */
    HashMap<Object, MemoryEntry> entries;

    public MemoryEntryCollection()
    {
        entries = new HashMap<Object, MemoryEntry>();
    }

    public boolean hasEntry(Object token)
    {
        // A null token is reported as absent rather than rejected.
        if (token == null) return false;

        return entries.containsKey(token);
    }
    
    public void add(Object token, long size)
    {
		 // put replaces any entry already stored under the same token without warning.
		 entries.put(token, new MemoryEntry(this, token, size));
    }
    
    public long removeEntry(Object memoryToken)
    {
        // Unlike hasEntry, a null token is an error here. An unknown token also throws, with the
        // token's toString appended to the message.
        if (memoryToken == null) throw new IllegalArgumentException(entryMessages[0]);
		if(entries.containsKey(memoryToken))
		{

            MemoryEntry entry = entries.remove(memoryToken);
            return entry.getSize();

		} else
			throw new IllegalArgumentException(entryMessages[1] + memoryToken.toString());
    }
    
    private static final String[] entryMessages;
    
    static {
        String[] strings = new String[2];
        for (int index = 0; index < strings.length; index++)
        {
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++)
            {   
                switch(i % 5)
                {
                    case 0: b[i] ^= 0x9; break;
                    case 1: b[i] ^= 0x71; break;
                    case 2: b[i] ^= 0x2e; break;
                    case 3: b[i] ^= 0x13; break;
                    default: b[i] ^= 0x24; break;
                }
            }
            strings[index] = new String(b).intern();
        }
        entryMessages = strings;
    }
}
