/*
 * Prints through the viewer's print command and through PagePrinter directly, counting the pages
 * of the PDF that cups-pdf writes into the user's PDF folder; tests that need that printer are
 * skipped unless it is the default service. Answerer answers option panes with a fixed choice and
 * keeps their messages, and a GuiHost proxy records messages and hands back a chosen panel as the
 * print dialog's answer. Every print waits on PagePrinter.isPrinting before its output is checked,
 * and closeAll runs after each test.
 */
package org.jpedal.examples.viewer.utils;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.commands.PrintCommand;
import org.jpedal.examples.viewer.gui.popups.FxPrintPanel;
import org.jpedal.examples.viewer.gui.popups.PageRangeDialog;
import org.jpedal.gui.GUIFactory;
import org.jpedal.gui.GuiHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintingTest {

    /** where Debian's cups-pdf writes the jobs of the user */
    private static final Path OUT = Path.of(System.getProperty("user.home"), "PDF");

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void printsTheDocumentOnTheDefaultPrinter() throws Exception {
        assumePdfPrinter();
        Viewer viewer = start(pdf(dir, "p.pdf", "one", "two", "three"));
        // The files already in the output folder are noted first so that printedPages counts only
        // the newly written PDF.
        Set<Path> before = printed();
        try (Answerer ok = new Answerer(JOptionPane.OK_OPTION)) {
            EventQueue.invokeAndWait(() -> viewer.getCommands().executeCommand(Commands.PRINT, null));
            waitForJobs();
            // a notice from the viewer's start may come first: the dialog, then the notice at the end of the job, a hidden string
            List<Object> last = ok.messages.subList(ok.messages.size() - 2, ok.messages.size());
            assertInstanceOf(FxPrintPanel.class, last.get(0));
            assertEquals("", last.get(1));
        }
        // All three pages of the document were printed.
        assertEquals(3, printedPages(before));
    }

    @Test
    void printsOddPagesInReverseOrderForEachCopy() throws Exception {
        assumePdfPrinter();
        // By the test's name these controls pick odd pages, reverse order and two copies: pages 3
        // and 1 printed twice make the 4 pages expected.
        FxPrintPanel panel = new FxPrintPanel(new String[] {"PDF"}, "PDF", 3);
        find(panel, JComboBox.class).get(1).setSelectedIndex(1);
        find(panel, JSpinner.class).get(2).setValue(2);
        find(panel, JCheckBox.class).get(2).setSelected(true);
        Set<Path> before = printed();
        List<Object> messages = new CopyOnWriteArrayList<>();
        print(panel, pdf(dir, "q.pdf", "one", "two", "three"), messages);
        assertEquals(List.of(""), messages);
        assertEquals(4, printedPages(before));
    }

    @Test
    void aCancelledDialogOrAMissingPrinterEndsTheJob() throws Exception {
        Path file = pdf(dir, "c.pdf", "one");
        List<Object> messages = new CopyOnWriteArrayList<>();
        // A null panel answers the print dialog as cancelled, so no message is shown and no job
        // runs.
        print(null, file, messages);
        assertEquals(List.of(), messages);
        print(new FxPrintPanel(new String[] {"no such printer"}, "no such printer", 1), file, messages);
        // the message's text before the name is hidden
        assertEquals(List.of("no such printer"), messages);
    }

    @Test
    void printCommandRefusesWithoutAFileOrWithoutThePermissionToPrint() throws Exception {
        // The locked copy has an owner password and an empty user password with printing
        // disallowed, so it opens without a password yet forbids printing.
        Path file = pdf(dir, "l.pdf", "one"), locked = dir.resolve("locked.pdf");
        try (PDDocument doc = Loader.loadPDF(file.toFile())) {
            AccessPermission permission = new AccessPermission();
            permission.setCanPrint(false);
            doc.protect(new StandardProtectionPolicy("owner", "", permission));
            doc.save(locked.toFile());
        }
        SettingsStore store = new SettingsStore(new Properties());
        // A viewer with no file and one holding the locked file must both show exactly one message
        // and never reach the print executor.
        for (Viewer viewer : new Viewer[] {new Viewer(), start(locked)}) {
            Map<String, Object[]> calls = new HashMap<>(), jobs = new HashMap<>();
            // As the lookups show, the recorders fill the maps keyed by method name, so jobs stays
            // empty when PrintExecutor is never called.
            PrintCommand.print(null, recorder(GUIFactory.class, calls), viewer, store, recorder(PrintExecutor.class, jobs), viewer.getDecoder());
            assertArrayEquals(new Object[] {""}, calls.get("showMessageDialog"));
            assertTrue(jobs.isEmpty());
        }
    }

    @Test
    void pageRangeDialogEndsInThePrintErrorsStubOnYes() throws Exception {
        Viewer viewer = start(pdf(dir, "r.pdf", "one", "two"));
        try (Answerer cancel = new Answerer(JOptionPane.CANCEL_OPTION)) {
            EventQueue.invokeAndWait(() -> viewer.getCommands().executeCommand(Commands.PAGERANGE, null));
            PageRangeDialog range = (PageRangeDialog) cancel.messages.stream().filter(PageRangeDialog.class::isInstance).findFirst().get();
            assertEquals(1, range.getEndPage());
            // Only a field whose class is exactly JTextField is taken, and it holds the file's
            // folder.
            assertEquals(dir.toString(), find(range, JTextField.class).stream().filter(f -> f.getClass() == JTextField.class).findFirst().get().getText());
        }
        try (Answerer yes = new Answerer(JOptionPane.YES_OPTION)) {
            // Answering yes makes the command throw an AssertionError on the event thread, which
            // invokeAndWait wraps in an InvocationTargetException.
            InvocationTargetException e = assertThrows(InvocationTargetException.class,
                    () -> EventQueue.invokeAndWait(() -> viewer.getCommands().executeCommand(Commands.PAGERANGE, null)));
            assertInstanceOf(AssertionError.class, e.getCause());
        }
    }

    /** run PagePrinter's job on the file with the settings given as the dialog's answer, and wait for it */
    private static void print(FxPrintPanel panel, Path file, List<Object> messages) throws Exception {
        // The proxy keeps the first argument of each showMessageDialog call and returns the given
        // panel for showPrintDialog, null for anything else.
        GuiHost gui = (GuiHost) Proxy.newProxyInstance(GuiHost.class.getClassLoader(), new Class<?>[] {GuiHost.class}, (p, m, a) -> {
            if (m.getName().equals("showMessageDialog")) {
                messages.add(a[0]);
            }
            return m.getName().equals("showPrintDialog") ? panel : null;
        });
        PdfDecoder decoder = new PdfDecoder(false);
        decoder.openPdfFile(file.toString());
        new PagePrinter().print(decoder, gui, null, "PDF");
        waitForJobs();
    }

    private static void waitForJobs() throws InterruptedException {
        // Waits up to 600 times 100 ms, one minute, for the print job to end.
        for (int i = 0; i < 600 && PagePrinter.isPrinting(); i++) {
            Thread.sleep(100);
        }
        assertFalse(PagePrinter.isPrinting());
    }

    private static void assumePdfPrinter() {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        // Skips the test instead of failing it when no default printer named PDF exists.
        assumeTrue(service != null && service.getName().equals("PDF"), "cups-pdf is the default printer");
    }

    private static Set<Path> printed() throws Exception {
        // A missing output folder counts as no printed files.
        if (!Files.isDirectory(OUT)) {
            return Set.of();
        }
        try (Stream<Path> files = Files.list(OUT)) {
            return files.collect(Collectors.toSet());
        }
    }

    /** the pages of the PDF that cups-pdf writes next */
    private static int printedPages(Set<Path> before) throws Exception {
        // Polls for up to a minute; a new file that cannot be loaded yet is skipped and tried
        // again on the next pass.
        for (int i = 0; i < 600; i++) {
            for (Path file : printed()) {
                if (!before.contains(file)) {
                    try (PDDocument doc = Loader.loadPDF(file.toFile())) {
                        return doc.getNumberOfPages();
                    } catch (Exception e) {
                        // still being written
                    }
                }
            }
            Thread.sleep(100);
        }
        // fail always throws, and its generic return type only lets this line compile as a return.
        return fail("cups-pdf wrote no PDF");
    }
}
