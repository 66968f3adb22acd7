/*
 * On every resize of the component it is added to, lays the display out again through the GUI host
 * and then repaints the panel's pages.
 */
package org.jpedal.display.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.jpedal.ViewerDisplay;
import org.jpedal.gui.GuiHost;

/**
 * lays the display out again when the pane that holds the pages changes size
 */
class SplitPaneResizeListener extends ComponentAdapter {

    final PageDisplayPanel panel;
    final GuiHost gui;

    SplitPaneResizeListener(PageDisplayPanel panel, GuiHost gui, ViewerDisplay decoder) {
        this.panel = panel;
        this.gui = gui;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        gui.updateDisplay(1, 2);
        // Repainting comes after the layout so the panels draw at the new size.
        panel.repaintPanels();
    }
}
