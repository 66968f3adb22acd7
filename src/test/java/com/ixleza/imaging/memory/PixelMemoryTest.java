/*
 * Checks PixelMemory. Allocation through the factory reports its byte count to PixelMemoryTracker
 * listeners, an accessor locks the memory while held, a clone keeps its own data, and dispose ends
 * all access. The second test covers lock counting and the argument checks of the allocator and
 * the tracker.
 */
package com.ixleza.imaging.memory;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PixelMemoryTest {

    @Test
    void rowsWrittenThroughAnAccessorAreReadBackAndDisposeEnds() {
        List<MemoryUseEvent> events = new ArrayList<>();
        MemoryUseEventListener listener = events::add;
        // The tracker is global, so the listener is removed in finally even if an assertion fails.
        PixelMemoryTracker.getMemory().addMemoryUseEventListener(listener);
        try {
            // 3 rows of 8 bytes: row 3 is refused below, and index 7 is the last valid byte,
            // giving 24 bytes.
            PixelMemory memory = PixelMemoryFactory.getFactory().allocate(new PixelMemoryFactoryParameters(3, 8));
            assertEquals(24, events.get(0).getChange());

            PixelAccessor writer = memory.acquirePixelAccessor();
            assertTrue(memory.getIsLocked());
            writer.acquireScanline(1)[7] = 42;
            writer.acquireScanline(2)[0] = 7;
            writer.release();
            // A second release doesn't throw and leaves the memory unlocked.
            writer.release();
            assertFalse(memory.getIsLocked());

            // The clone is taken after the writes, so it holds 42 and 7 and outlives the
            // original's dispose.
            PixelMemory copy = (PixelMemory) memory.clone();
            PixelAccessor reader = memory.acquirePixelAccessor();
            assertEquals(42, reader.acquireScanline(1)[7]);
            assertEquals(7, reader.acquireScanline(2)[0]);
            assertThrows(IllegalArgumentException.class, () -> reader.acquireScanline(3));

            // an accessor still held does not stop dispose
            memory.dispose();
            assertTrue(memory.getIsDisposed());
            assertThrows(PixelMemoryException.class, memory::lock);
            assertThrows(PixelMemoryException.class, () -> reader.acquireScanline(0));
            // Dispose reports the negative of the allocated size.
            assertEquals(-24, events.get(events.size() - 1).getChange());

            PixelAccessor copyReader = copy.acquirePixelAccessor();
            assertEquals(42, copyReader.acquireScanline(1)[7]);
            copyReader.dispose();
            copy.dispose();
        } finally {
            PixelMemoryTracker.getMemory().removeMemoryUseEventListener(listener);
        }
    }

    @Test
    void lockCountingAndAllocatorRules() {
        PixelMemory memory = new ArrayPixelMemory(2, 4);
        // Unlocking memory that was never locked is refused.
        assertThrows(PixelMemoryException.class, memory::unlock);
        assertThrows(IllegalArgumentException.class, () -> new ArrayPixelMemory(16, 2, 4, 2));
        assertThrows(IllegalArgumentException.class, () -> PixelMemoryFactory.getFactory().setAllocator(null));
        assertTrue(PixelMemoryFactory.getFactory().getAllocator() instanceof DefaultPixelMemoryAllocator);
        // The tracker refuses to free an object it wasn't told about.
        assertThrows(IllegalArgumentException.class,
                () -> PixelMemoryTracker.getMemory().memoryFreed(new Object()));
    }
}
