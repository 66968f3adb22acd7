/*
 * Gives the display, the commands and the toolbar one view of the window. Through it they reach
 * its settings, decoder, icons, menus and viewer values, its message, confirm and print dialogs,
 * and the layout controls of the display pane. GUIFactory extends it with the calls that only the
 * commands and the search panel make.
 */
package org.jpedal.gui;

import java.awt.Component;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.IconLoader;
import org.jpedal.examples.viewer.gui.NavigationMenu;
import org.jpedal.examples.viewer.gui.ScrollPolicy;
import org.jpedal.examples.viewer.gui.popups.PrintPanel;
import org.jpedal.examples.viewer.utils.SettingsStore;

/**
 * the viewer's window as the display, commands and toolbar use it
 */
public interface GuiHost {

    SettingsStore getSettings();

    /** the split pane: the search panel on the left, the pages on the right */
    Component getDisplayPane();

    /** a message that does not wait for the user */
    void showMessage(String message);

    /** lay the display pane out again */
    void updateDisplay(int mode, int retries);

    /**
     * Returns the user's choice as an int; the caller picks which options are offered.
     */
    int showConfirm(String message, String title, int options);

    void showMessageDialog(String message);

    /** ask for the print settings, offering the printers named; null when the user cancels */
    PrintPanel showPrintDialog(String[] printers, String printer);

    IconLoader getIconLoader();

    Viewer getValues();

    PdfDecoder getDecoder();

    NavigationMenu getMenuItems();

    void setScrollBarPolicy(ScrollPolicy policy);

    void setPageCentering(boolean centre);
}
