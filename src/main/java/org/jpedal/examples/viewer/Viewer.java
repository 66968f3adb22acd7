/*
 * Starts the Swing PDF viewer and owns its one PdfDecoder, its command dispatcher and its window.
 * main builds the window on the event thread and waits for it, and only then opens the files named
 * on the command line. openFile moves the open onto the event thread through onEventThread and
 * ends by showing page 1 through goTo, which Commands also uses for every page move. The current
 * page, the selected file and the processing flag are volatile because they are written and read
 * on different threads.
 */
package org.jpedal.examples.viewer;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jpedal.PdfDecoder;
import org.jpedal.display.swing.PageDisplayPanel;
import org.jpedal.examples.viewer.commands.generic.SelectionValidator;
import org.jpedal.examples.viewer.commands.generic.TextSelectionExtractor;
import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.jpedal.examples.viewer.gui.swing.SwingViewer;
import org.jpedal.examples.viewer.objects.ViewerObjectStore;
import org.jpedal.objects.PageData;

/**
 * the PDF viewer: start it with the PDF files to open; pages count from 1
 */
public class Viewer implements SwingViewer {

    /**
     * Static, so it reports an open in progress in any Viewer; only openFile sets and clears it.
     */
    private static volatile boolean processing;

    private final PdfDecoder decoder = new PdfDecoder(true);
    private final ViewerObjectStore objectStore = new ViewerObjectStore();
    /**
     * Commands gets this instance and calls back into goTo, copySelectedText and the page count.
     */
    private final Commands commands = new Commands(this);
    private ViewerWindow window;
    private volatile String selectedFile;
    private volatile int currentPage = 1;
    private boolean singlePageMode, highlightAll;
    /** 0 the toolbar's buttons as they are, 1 flat, 4 all on one bar */
    private int toolBarMode;
    /** the number of pages to navigate instead of the page count when above 0 */
    private int customPageCount;

    public static void main(String[] args) throws Exception {
        Viewer viewer = new Viewer();
        // invokeAndWait returns only after setupViewer has run, so getWindow is not null when
        // openFiles is called.
        EventQueue.invokeAndWait(viewer::setupViewer);
        viewer.getWindow().openFiles(Arrays.asList(args));
    }

    /** on the event thread: make the window with its display, toolbar, search panel and menus, and show it */
    public void setupViewer() {
        objectStore.setObject(this, 26);
        window = new ViewerWindow(this, commands);
        // The display panel needs the window, so it is made after ViewerWindow and given to the
        // decoder before the window is shown.
        decoder.setDisplay(new PageDisplayPanel(window, decoder));
        window.getWindow().setVisible(true);
    }

    /** open a file in a frame of its own and show its first page */
    public void openFile(String file) throws Exception {
        // Set before the task runs, so goTo's check on selectedFile passes when it shows page 1.
        selectedFile = file;
        onEventThread(() -> {
            // The finally block clears the flag even when openPdfFile throws; the exception then
            // leaves through onEventThread to the caller.
            processing = true;
            try {
                window.showFrame(file);
                window.getSearchPanel().clearResults();
                decoder.openPdfFile(file);
                currentPage = 1;
                // The multi-page buttons are enabled only for documents of two or more pages.
                window.getButtons().setMultiPageButtonsEnabled(getPageCount() > 1);
                goTo(1);
            } finally {
                processing = false;
            }
            return null;
        });
    }

    private static void onEventThread(Callable<Object> task) throws Exception {
        // On the event thread the task runs at once. Queueing it and then blocking in get would
        // make that thread wait for work only it can run.
        if (EventQueue.isDispatchThread()) {
            task.call();
            return;
        }
        FutureTask<Object> future = new FutureTask<>(task);
        EventQueue.invokeLater(future);
        try {
            future.get();
        } catch (ExecutionException e) {
            // The original exception, such as a PdfException from the open, reaches the caller; a
            // cause that is an Error stays wrapped in the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** show a page; null when the page is not in the document */
    Integer goTo(int page) {
        // With 10 pages, goTo(0) and goTo(11) return null and leave currentPage as it was; so does
        // any page before a file has been chosen.
        if (selectedFile == null || page < 1 || page > getPageCount()) {
            return null;
        }
        currentPage = page;
        // Keeps the decoder's present scaling and changes only the page.
        decoder.setPageParameters(decoder.getScaling(), page);
        window.setStatusMessage("Page " + page + " of " + getPageCount());
        // The status line and the page navigator are refreshed after currentPage changes, so the
        // navigator sees the new page.
        window.getPageNavigator().update(window);
        return page;
    }

    /** copy the highlighted text of the page, or of the whole page of a one-page document, to the clipboard */
    String copySelectedText() {
        int[][] areas = decoder.getTextHighlights().getHighlightedAreas(currentPage);
        // When checkSelection returns true, the page's crop box (x, y, width and height, cast to
        // int) is added as a highlight, so the extraction below covers the whole page.
        if (SelectionValidator.checkSelection(areas, window, decoder, false)) {
            PageData data = decoder.getPageData();
            decoder.getTextHighlights().addHighlights(new int[][] {{(int) data.getCropBoxX(currentPage), (int) data.getCropBoxY(currentPage),
                    (int) data.getCropBoxWidth(currentPage), (int) data.getCropBoxHeight(currentPage)}}, true, currentPage);
        }
        String text = TextSelectionExtractor.getSelectedText(decoder, window, this);
        // An empty result leaves the clipboard as it was; the text is returned either way.
        if (!text.isEmpty()) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        }
        return text;
    }

    /** true while a file is being opened */
    public static boolean isProcessing() {
        return processing;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public int getPageCount() {
        return decoder.getPageCount();
    }

    public boolean isHighlightAll() {
        return highlightAll;
    }

    public void setHighlightAll(boolean highlightAll) {
        this.highlightAll = highlightAll;
    }

    public String getSelectedFile() {
        return selectedFile;
    }

    /** the folder of the file open, null when none is */
    public String getInputDir() {
        // A relative path is first made absolute against the working directory, so a bare
        // "doc.pdf" still yields a folder.
        return selectedFile == null ? null : new File(selectedFile).getAbsoluteFile().getParent();
    }

    /** whether the document open lets itself be printed */
    public boolean isPrintAllowed() {
        return decoder.isPrintAllowed();
    }

    public void setPageMode(boolean singlePageMode) {
        this.singlePageMode = singlePageMode;
    }

    public boolean isSinglePageMode() {
        return singlePageMode;
    }

    public int getToolBarMode() {
        return toolBarMode;
    }

    public boolean usesCustomPageCount() {
        return customPageCount > 0;
    }

    public int getCustomPageCount() {
        return customPageCount;
    }

    public PdfDecoder getDecoder() {
        return decoder;
    }

    public ViewerWindow getWindow() {
        return window;
    }

    public Commands getCommands() {
        return commands;
    }
}
