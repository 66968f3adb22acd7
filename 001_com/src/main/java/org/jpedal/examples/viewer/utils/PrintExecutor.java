package org.jpedal.examples.viewer.utils;

import org.jpedal.ViewerDisplay;
import org.jpedal.gui.GuiHost;

/**
 * prints the open document
 */
public interface PrintExecutor {

    /** ask for the print settings and print; type names the printers to leave out, title the printer to start with */
    void print(ViewerDisplay decode_pdf, GuiHost currentGUI, String type, String title);
}
