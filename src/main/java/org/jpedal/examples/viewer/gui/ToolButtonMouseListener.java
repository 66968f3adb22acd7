/*
 * Switches the cursor to a hand when the pointer enters a component and back to the default when
 * it leaves.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jpedal.display.DisplaySettings;

/**
 * a hand cursor over the toolbar's buttons
 */
class ToolButtonMouseListener extends MouseAdapter {

    final ToolBarManager toolBar;

    ToolButtonMouseListener(ToolBarManager toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The global flag is read on every event, so a change to it takes effect at the next enter
        // or exit.
        if (DisplaySettings.allowCursorChange) {
            e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (DisplaySettings.allowCursorChange) {
            e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
