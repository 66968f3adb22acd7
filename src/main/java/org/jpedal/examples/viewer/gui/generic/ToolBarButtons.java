/*
 * The toolbar as the viewer uses it: buttons by id, enabling in groups (back, forward,
 * multi-page), view selection counting from 1, and the visibility and enabled state of the whole
 * bar.
 */
package org.jpedal.examples.viewer.gui.generic;

import org.jpedal.gui.GuiHost;

/**
 * the viewer's toolbar
 */
public interface ToolBarButtons {

    ToolButton getButton(int id);

    void setBackNavigationButtonsEnabled(boolean enabled);

    void setForwardNavigationButtonsEnabled(boolean enabled);

    void setMultiPageButtonsEnabled(boolean isMultiPage);

    /** select the view in the view menu's radio group, counting from 1 */
    void setSelectedButton(int mode);

    void updateSeparators();

    /**
     * Refreshes the button states from the host, as Button29Listener does after a toggle.
     */
    void updateButtonStates(GuiHost gui);

    void setVisible(boolean isVisible);

    void setEnabled(boolean isEnabled);
}
