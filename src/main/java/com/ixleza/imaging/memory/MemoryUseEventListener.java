package com.ixleza.imaging.memory;

import java.util.EventListener;

/**
 * The event listener interface for memory use changes.
 */
public interface MemoryUseEventListener extends EventListener
{
	void memoryUseEventOccurred(MemoryUseEvent memoryUseEvent);
}
