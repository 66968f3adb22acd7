package org.jpedal.examples.viewer.utils;

import org.jpedal.ViewerDisplay;
import org.jpedal.gui.GuiHost;

/**
 * prints the open document
 */
public interface PrintExecutor {

    /** ask for the print settings and print; excludedPrinters names the printers to leave out, selectedPrinter the printer to start with */
    void print(ViewerDisplay decode_pdf, GuiHost currentGUI, String excludedPrinters, String selectedPrinter);
}
