/*
 * A Runnable that asks the GUI host to lay out the display again, calling updateDisplay(1, 2) each
 * time it runs.
 */
package org.jpedal.display.swing;

import org.jpedal.gui.GuiHost;

/**
 * lays the display out again on the event thread
 */
class ResizeRetryTask implements Runnable {

    final PageDisplayPanel panel;
    final GuiHost gui;

    ResizeRetryTask(PageDisplayPanel panel, GuiHost gui) {
        this.panel = panel;
        this.gui = gui;
    }

    @Override
    public void run() {
        gui.updateDisplay(1, 2);
    }
}
