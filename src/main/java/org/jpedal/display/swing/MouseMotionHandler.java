/*
 * Pans the page view by mouse drag. It remembers the last pointer position from every move or
 * drag. It scrolls the split pane's right-hand scroll pane by the distance the pointer travelled
 * since then.
 */
package org.jpedal.display.swing;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jpedal.gui.GuiHost;

/**
 * dragging moves the pages in the display pane
 */
class MouseMotionHandler implements MouseMotionListener {

    final PageDisplayPanel panel;
    final GuiHost gui;
    private Point last;

    MouseMotionHandler(PageDisplayPanel panel, GuiHost gui) {
        this.panel = panel;
        this.gui = gui;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // getDisplayPane must return a JSplitPane; scrolling happens only when its right side is a
        // JScrollPane.
        Object pane = ((JSplitPane) gui.getDisplayPane()).getRightComponent();
        if (last != null && pane instanceof JScrollPane) {
            JComponent view = (JComponent) ((JScrollPane) pane).getViewport().getView();
            Rectangle visible = view.getVisibleRect();
            // Moves the view by the pointer's travel, reversed. From last (100, 50) to now (110,
            // 50) the visible rectangle shifts by -10 in x, so the page follows the mouse.
            visible.translate(last.x - e.getX(), last.y - e.getY());
            view.scrollRectToVisible(visible);
        }
        // Updated after every drag and move, so each drag measures from the latest position.
        // Before any event last is null, and the first drag only records the point.
        last = e.getPoint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        last = e.getPoint();
    }
}
