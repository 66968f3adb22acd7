/*
 * Zooms the page view with the mouse wheel while Ctrl is held, scaling the panel's PageViewer
 * scale property by 1.25 per event. Wheel events without Ctrl are ignored.
 */
package org.jpedal.display.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.jpedal.gui.GuiHost;

/**
 * the wheel with Ctrl held zooms in and out
 */
class MouseWheelHandler implements MouseWheelListener {

    final PageDisplayPanel panel;
    final GuiHost gui;

    MouseWheelHandler(PageDisplayPanel panel, GuiHost gui) {
        this.panel = panel;
        this.gui = gui;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            double scale = panel.pageViewer.scaleProperty().get();
            // Rotation below 0 (wheel away from the user) zooms in, so 1.0 becomes 1.25; the other
            // way gives 0.8. Listeners on the scale property see the new value.
            panel.pageViewer.setScale(e.getWheelRotation() < 0 ? scale * 1.25 : scale / 1.25);
        }
    }
}
