/*
 * Maps between slider pixels and page numbers, and moves the value while a drag that ClickHandler
 * started is under way. The track runs from INSET to the width minus INSET; valueAt and knobAt are
 * inverse mappings over it, and the panel is repainted after each change.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * dragging the slider's knob sets the page
 */
class DragHandler extends MouseMotionAdapter {

    /** the slider's track starts and ends this far from the panel's sides */
    static final int INSET = 9;

    final SliderPanel panel;
    final SliderDialog dialog;

    DragHandler(SliderPanel panel, SliderDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    /** the page under x */
    static int valueAt(SliderPanel panel, int x) {
        int max = SliderPanel.getMaximumOf(panel);
        // A width of 218 and 11 pages give a 200 pixel track, so x 109 gives 1 + round(100 * 10 /
        // 200) = 6. The result is clamped to 1..max, so presses in the insets give the end pages.
        int value = 1 + Math.round((x - INSET) * (max - 1) / (float) (panel.getWidth() - 2 * INSET));
        return Math.max(1, Math.min(max, value));
    }

    /** where the knob of the page is shown */
    static float knobAt(SliderPanel panel) {
        int max = SliderPanel.getMaximumOf(panel);
        // With fewer than two pages the knob sits at the left inset, which also avoids dividing by
        // zero; otherwise page 6 of 11 on a 218 pixel panel sits at 9 + 0.5 * 200 = 109.
        return max < 2 ? INSET : INSET + (SliderPanel.getValueOf(panel) - 1) / (float) (max - 1) * (panel.getWidth() - 2 * INSET);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Moves only after a press on the knob; drags that began elsewhere are ignored.
        if (SliderPanel.isDragging(panel)) {
            SliderPanel.setValueOf(panel, valueAt(panel, e.getX()));
            panel.repaint();
        }
    }
}
