/*
 * Checks that the object store keeps objects under numeric type keys, returns the same instance it
 * was given, and refuses keys it does not know.
 */
package org.jpedal.examples.viewer.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.GuiHandler;
import org.junit.jupiter.api.Test;

class ViewerObjectStoreTest {

    @Test
    void keepsObjectsByTypeAndRefusesUnknownTypes() {
        ViewerObjectStore store = new ViewerObjectStore();
        GuiHandler handler = new GuiHandler() { };
        store.setObject(handler, 33);
        assertSame(handler, store.getObject(33));
        Viewer viewer = new Viewer();
        store.setObject(viewer, 26);
        assertSame(viewer, store.getObject(26));
        // Key 32 takes the String without an exception yet reads back null, so the store checks an
        // object's type against its key before keeping it.
        store.setObject("not a reader", 32);
        assertNull(store.getObject(32));
        // Key 7 is unknown, and both reading and writing it throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> store.getObject(7));
        assertThrows(IllegalArgumentException.class, () -> store.setObject(handler, 7));
    }
}
