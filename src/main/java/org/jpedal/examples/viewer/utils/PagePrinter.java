package org.jpedal.examples.viewer.utils;

import java.util.Iterator;

import javafx.collections.ObservableSet;
import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.Paper;
import javafx.print.Printer;
import javafx.print.PrinterJob;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

import javax.print.PrintService;

import org.jpedal.FxDecoder;
import org.jpedal.ViewerDisplay;
import org.jpedal.examples.viewer.gui.popups.FxPrintPanel;
import org.jpedal.examples.viewer.gui.popups.PrintPanel;
import org.jpedal.exception.PrinterException;
import org.jpedal.gui.GuiHost;
import org.jpedal.utils.Messages;

public class PagePrinter implements PrintExecutor {

    private static int activeJobs;

    //switches
    private int startPage = 1, endPage = 1, duplexMode = 8;

    private boolean cancelled, paused;

    private PrinterJob printerJob;

    public static boolean notifyUser;

    private PrintPanel printSettings;

    public int copyCount = 1;

    public PagePrinter(){

    }

    public int getCopyCount() {
        return copyCount;
    }

    /**
     * Shows the print dialog and starts printing on a separate thread
     *
     * @param excludedPrinters - printers to leave out of the choice
     * @param selectedPrinter
     */
    @Override
    public void print(final ViewerDisplay decode_pdf, final GuiHost currentGUI, String excludedPrinters, String selectedPrinter) {

        final String[] printers = findPrinters(excludedPrinters);

        final String pdf_File = decode_pdf.getFileName();

        activeJobs++;

        printSettings = (FxPrintPanel) currentGUI.showPrintDialog(printers, selectedPrinter);

        Thread thread = new PrintThread(this, pdf_File, currentGUI);

        thread.setDaemon(true);
        thread.start();
    }

    private void printPage(FxDecoder decode_pdf, GuiHost currentGUI, int firstPage) throws Exception{

        //show and decode the requested page
        decode_pdf.setPageNumber(firstPage);
        decode_pdf.clearPage();
        decode_pdf.decodePage(firstPage);

        //get the printer of the current job
        Printer printer = printerJob.getPrinter();

        //get all of the paper sizes supported by the printer
        Iterator<Paper> paperSizes = printer.getPrinterAttributes().getSupportedPapers().iterator();

        //start with the printer's default paper
        Paper defaultSetting = printer.getDefaultPageLayout().getPaper();

        //start with the user defined page size
        double pdfX = printSettings.getPageSize().getWidth();
        double pdfY = printSettings.getPageSize().getHeight();

        //use the page's own size if that option is selected
        if(printSettings.isPageSizeFromDocument()){
            pdfX = decode_pdf.getPageData().getPageWidth(firstPage);
            pdfY = decode_pdf.getPageData().getPageHeight(firstPage);
        }

        //now loop through the papers and find the paper that is closest to the size we want
        while(paperSizes.hasNext()){
            Paper potentialSize = paperSizes.next();
            try {
                //if the difference in  the size that we want (defined by our PDFs dimensions or user defined ones) when subtracted
                //are less than the default paper size then use this other size
                if(Math.abs(pdfX - potentialSize.getWidth()) < Math.abs(pdfX - defaultSetting.getWidth()) &&
                        Math.abs(pdfY - potentialSize.getHeight()) < Math.abs(pdfY - defaultSetting.getHeight())){
                    defaultSetting = potentialSize;
                }
            }catch(Exception e){
                throw e;
            }
        }

        //get user specified margins
        float[] margins = ((FxPrintPanel) printSettings).getMargins();

        //create a layout to reflect the values we want
        PageLayout pageLayout = printer.createPageLayout(defaultSetting, PageOrientation.PORTRAIT, margins[0], margins[1], margins[2], margins[3]);

        boolean needRotation = false;

        //if auto rotate is selected check if the page orientation differs from the paper's
        try {
            if (printSettings.isAutoRotateAndCenter()) {
                boolean isLandscape = decode_pdf.getBoundsInParent().getWidth() > decode_pdf.getBoundsInParent().getHeight();
                needRotation = isLandscape != defaultSetting.getWidth() > defaultSetting.getHeight();
            }
        }  catch (Exception e) {
            throw e;
        }

        //if the option to rotate is selected get the centre of the page bounds
        double pageWidth = 0.0f, pageHeight = 0.0f;
        if(printSettings.isAutoRotateAndCenter()) {
            pageWidth = decode_pdf.getBoundsInParent().getWidth() / 2;
            pageHeight = decode_pdf.getBoundsInParent().getHeight() / 2;
        }

        //centre the page and rotate it if needed so it prints correctly
        try {
            if (printSettings.isAutoRotateAndCenter()) {

                decode_pdf.getTransforms().add(new Translate((pageLayout.getPrintableWidth() - decode_pdf.getBoundsInParent().getWidth()) / 2, (pageLayout.getPrintableHeight() - decode_pdf.getBoundsInParent().getHeight()) / 2));

                if(needRotation){
                    decode_pdf.getTransforms().add(new Rotate(90d, pageWidth, pageHeight));
                }
            }
        }catch (Exception e) {
            throw e;
        }

        //set the job settings to the newly created layout
        printerJob.getJobSettings().setPageLayout(pageLayout);

        //if we want to print from last to first page swap values around to support this
        if (printSettings.isReversePrinting()) {
            int temp = endPage;
            endPage = startPage;
            startPage = temp;
        }

        if (printerJob != null) {
            for (int count=printSettings.getCopies(); count>0; count--){

                int page = startPage;
                while (page != endPage) {
                    //check if we are printing certain duplexes (16 = odd pages only, 32 = even pages only)
                    boolean printThisPage;
                    if(duplexMode!=8){
                        if(duplexMode==16){
                            printThisPage = (page%2)==1;
                        }else if(duplexMode==32){
                            printThisPage = (page%2)==0;
                        }else{
                            printThisPage = false;
                        }
                    }else{
                        printThisPage = true;
                    }

                    if (printThisPage) {
                        //update the pages metrics and print
                        scalePage(decode_pdf, pageLayout, page);
                        decode_pdf.setPageNumber(page);
                        decode_pdf.clearPage();
                        decode_pdf.decodePage(page);
                        printerJob.printPage(decode_pdf);
                    }
                    try {
                        if (printSettings.isReversePrinting()) {
                            page--;
                            continue;
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                    page++;
                }

                //the last page of the range is printed after the loop
                boolean printLastPage;
                if(duplexMode!=8){
                    if(duplexMode==16){
                        printLastPage = (page%2)==1;
                    }else if(duplexMode==32){
                        printLastPage = (page%2)==0;
                    }else{
                        printLastPage = false;
                    }
                }else{
                    printLastPage = true;
                }

                if (printLastPage) {
                    scalePage(decode_pdf, pageLayout, page);
                    decode_pdf.setPageNumber(page);
                    decode_pdf.clearPage();
                    decode_pdf.decodePage(page);
                    printerJob.printPage(decode_pdf);
                }
            }

            //end the print job
            printerJob.endJob();
        }
        try {
            if (cancelled) {
                return;
            }
            if (notifyUser) {
                currentGUI.showMessageDialog(Messages.getMessage(messages[1]));
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void scalePage(ViewerDisplay currentPdfDecoder, PageLayout pageLayout, int page) {
        //get the ratios between the print area and the page size
        double pageX = pageLayout.getPrintableWidth() / currentPdfDecoder.getPageData().getVisibleWidth(page);
        double pageY = pageLayout.getPrintableHeight() / currentPdfDecoder.getPageData().getVisibleHeight(page);

        int option = printSettings.getPageScaling();
        double scaling = 1.0f;

        // Scale the 'natural size' (as low res) by whichever is the smaller scaling
        // so it fits on the page correctly
        switch (option) {
            //fit to page
            case 1:
                scaling = pageX;
                if (pageY < pageX) {
                    scaling = pageY;
                }
                break;
            //fit only if size greater than page, never scale up
            case 2:
                scaling = pageX;
                if (pageY < pageX) {
                    scaling = pageY;
                }
                if (scaling > 1.0f) {
                    scaling = 1.0f;
                }
                break;
            //no scaling
            default:
                break;
        }

        //scale the page
        currentPdfDecoder.setPageScaling((float) scaling, page);
    }

    /**
     * Return the names of the available printers, leaving out those that match the filter
     *
     * @param name - printers to leave out, or null to list all of them
     * @return Array of printer names
     */

    public static String[] findPrinters(String name) {

        PrintService [] printerServices = java.awt.print.PrinterJob.lookupPrintServices();
        String[] printers= new String[printerServices.length];

        if (name != null) {

            int count=0;
            for (PrintService printerService : printerServices) {
                String potentialPrinter = printerService.getName();
                boolean found = true;

                String[] names = name.split("");
                for(String one : names){
                    if(one.contains("")){
                        if(potentialPrinter.contains(one.replace("","").trim())){
                            found = false;
                        }
                    }else{
                        if(potentialPrinter.equalsIgnoreCase(one.toLowerCase())){
                            found = false;
                        }
                    }
                }

                if (found) {
                    printers[count] = potentialPrinter;
                    count++;
                }
            }

            String[] t=printers;
            printers=new String[count];
            System.arraycopy(t,0,printers,0,count);
        }else{
            for (int i = 0; i < printers.length; i++) {
                printers[i]=printerServices[i].getName();
            }
        }

        return printers;
    }

    /**
     * Return whether any print job is active
     *
     * @return true if at least one job is running
     */
    public static boolean isPrinting() {
        return activeJobs>0;
    }

    private void selectPrinter(String printerName) throws PrinterException{

        //get all available printers
        ObservableSet<Printer> printers = Printer.getAllPrinters();

        //selection flag
        boolean selected = false;

        //cycle through each printer
        for(Iterator<Printer> i = printers.iterator(); i.hasNext() && !selected;){
            Printer currentPrinter = null;
            try {

                currentPrinter = i.next();

                //if we find the same printer as the one specified in the viewer then select it
                if (currentPrinter != null && currentPrinter.getName().contains(printerName)){
                    printerJob = PrinterJob.createPrinterJob(currentPrinter);
                    selected = true;
                }
            }
            catch (Exception e) {
                throw e;
            }
        }

        //if no printer is selected then throw a new PrinterException and highlight this
        if(!selected){
            throw new PrinterException(messages[0]+printerName);
        }

    }

    //access to the private state for PrintThread
    static PrintPanel getPrintSettings(PagePrinter printer) {
        return printer.printSettings;
    }

    static void initPrinter(PagePrinter printer, String printerName) throws PrinterException {
        printer.selectPrinter(printerName);
    }

    static int setDuplexMode(PagePrinter printer, int duplexMode) {
        printer.duplexMode = duplexMode;
        return duplexMode;
    }

    static boolean setPaused(PagePrinter printer, boolean paused) {
        printer.paused = paused;
        return paused;
    }

    static boolean isPaused(PagePrinter printer) {
        return printer.paused;
    }

    static int setStartPage(PagePrinter printer, int startPage) {
        printer.startPage = startPage;
        return startPage;
    }

    static int getStartPage(PagePrinter printer) {
        return printer.startPage;
    }

    static int setEndPage(PagePrinter printer, int endPage) {
        printer.endPage = endPage;
        return endPage;
    }

    static PrinterJob getPrinterJob(PagePrinter printer) {
        return printer.printerJob;
    }

    static void runPrint(PagePrinter printer, FxDecoder decode_pdf, GuiHost currentGUI, int page) throws Exception {
        printer.printPage(decode_pdf, currentGUI, page);
    }

    //returns the count before it is lowered
    static int decrementActiveJobs() {
        return activeJobs--;
    }

    private static final String[] messages;

    static {
        //decode the obfuscated strings, each character is XORed with a repeating five value key
        String[] strings = {"", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] chars = strings[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }
        messages = strings;
        notifyUser = true;
    }
}
