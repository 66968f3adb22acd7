/*
 * Handles presses and releases on the page slider together with DragHandler, which shares the
 * dragging flag. A press within 6 pixels of the knob starts a drag; a press elsewhere steps one
 * page toward it, staying within 1 and the maximum. Every release ends the drag and reports the
 * current page, so both a step and a drag end in pageChosen.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * pressing on the knob starts a drag, pressing beside it moves one page; letting go shows the page
 */
class ClickHandler extends MouseAdapter {

    final SliderPanel panel;
    final SliderDialog dialog;

    ClickHandler(SliderPanel panel, SliderDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        float knob = DragHandler.knobAt(panel);
        // With the knob at x 109, a press at 112 starts a drag, and a press at 50 goes back one
        // page.
        if (Math.abs(e.getX() - knob) <= 6) {
            SliderPanel.setDragging(panel, true);
        } else if (e.getX() < knob && SliderPanel.getValueOf(panel) > 1) {
            SliderPanel.decrementValueOf(panel);
        } else if (e.getX() > knob && SliderPanel.getValueOf(panel) < SliderPanel.getMaximumOf(panel)) {
            SliderPanel.incrementValueOf(panel);
        }
        panel.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        SliderPanel.setDragging(panel, false);
        // Runs even when the press changed nothing; at page 1, a press left of the knob reports
        // page 1 again.
        dialog.pageChosen(SliderPanel.getValueOf(panel));
    }
}
