/*
 * Runs one print job on its own thread. It reads the settings through PagePrinter, starts JavaFX
 * if needed, opens the file in a new FxDecoder, passes the printer name, the duplex code and the
 * ordered page range to PagePrinter, and prints. Any exception cancels the job and is shown as a
 * message, and the active job count drops on every path out.
 */
package org.jpedal.examples.viewer.utils;

import javafx.application.Platform;
import javafx.print.PrinterJob;

import org.jpedal.FxDecoder;
import org.jpedal.examples.viewer.gui.popups.PrintPanel;
import org.jpedal.gui.GuiHost;

/**
 * runs the print job that PagePrinter has set up: opens the file in a decoder of its own, picks
 * the printer and the pages from the print settings and prints them; no settings means the
 * dialog was cancelled
 */
public class PrintThread extends Thread {

    private final PagePrinter printer;
    private final String pdfFile;
    private final GuiHost currentGUI;

    public PrintThread(PagePrinter printer, String pdfFile, GuiHost currentGUI) {
        this.printer = printer;
        this.pdfFile = pdfFile;
        this.currentGUI = currentGUI;
    }

    @Override
    public void run() {
        PrintPanel settings = PagePrinter.getPrintSettings(printer);
        try {
            // Returning here still runs the finally block, so a cancelled dialog also lowers the
            // active job count.
            if (settings == null) {
                return;
            }
            try {
                // Platform.startup throws IllegalStateException when the JavaFX toolkit has
                // already started, which is expected when the viewer runs on JavaFX.
                Platform.startup(() -> { });
            } catch (IllegalStateException e) {
                // JavaFX is running already
            }
            FxDecoder decoder = new FxDecoder();
            decoder.openPdfFile(pdfFile);
            PagePrinter.initPrinter(printer, settings.getPrinter());
            PagePrinter.setDuplexMode(printer, settings.getDuplexMode());
            // The spinners allow a start after the end, so min and max order them. Start 7 and end
            // 3 print pages 3 to 7, beginning at 3.
            int first = Math.min(settings.getStartPage(), settings.getEndPage());
            PagePrinter.setStartPage(printer, first);
            PagePrinter.setEndPage(printer, Math.max(settings.getStartPage(), settings.getEndPage()));
            PagePrinter.runPrint(printer, decoder, currentGUI, first);
            decoder.closeFile();
        } catch (Exception e) {
            // A failure may come before any job exists, hence the null check.
            PrinterJob job = PagePrinter.getPrinterJob(printer);
            if (job != null) {
                job.cancelJob();
            }
            currentGUI.showMessageDialog(e.getMessage());
        } finally {
            // Runs after success, failure and the early return alike, keeping the count of active
            // jobs in step.
            PagePrinter.decrementActiveJobs();
        }
    }
}
