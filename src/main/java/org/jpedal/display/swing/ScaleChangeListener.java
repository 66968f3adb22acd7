/*
 * On each change of the value it listens to, tells the decoder to show the GUI's current page at
 * the new scale, converted to float. The old value is ignored.
 */
package org.jpedal.display.swing;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.jpedal.gui.GuiHost;

/**
 * shows the current page at the page view's new scale
 */
class ScaleChangeListener implements ChangeListener<Number> {

    final PageDisplayPanel panel;
    final GuiHost gui;

    ScaleChangeListener(PageDisplayPanel panel, GuiHost gui) {
        this.panel = panel;
        this.gui = gui;
    }

    @Override
    public void changed(ObservableValue<? extends Number> value, Number oldScale, Number newScale) {
        gui.getDecoder().setPageParameters(newScale.floatValue(), gui.getValues().getCurrentPage());
    }
}
