/*
 * Extends the window interface the display uses with the calls that only the commands and the
 * search panel make: dialogs, status text, search results, the page navigator, the toolbar buttons
 * and the current scaling.
 */
package org.jpedal.gui;

import java.awt.Component;
import java.awt.Container;

import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.gui.generic.ToolBarButtons;
import org.jpedal.examples.viewer.gui.popups.SliderDialog;

/**
 * the viewer's window as the commands and the search panel use it
 */
public interface GUIFactory extends GuiHost {

    void showDialog(Component message, String title, int type);

    /** show a list of search results */
    void setResults(SearchList results);

    float getScaling();

    void setStatusMessage(String message);

    /** lay the pages out and paint them again */
    void redraw();

    SliderDialog getPageNavigator();

    /** the desktop pane that holds a frame for each open file */
    Container getFrame();

    /**
     * Shares its name with the one-argument form in GuiHost; this one also takes a title and a
     * message type.
     */
    void showMessageDialog(String message, String title, int type);

    int showConfirmDialog(String message, String title, int options, int type);

    ToolBarButtons getButtons();
}
