/*
 * Gives the viewer tests generated PDFs, a started viewer, and helpers to search component trees,
 * fake interfaces and answer modal dialogs. start builds the viewer on the event thread and waits
 * for the open of the given files to finish. It then flushes the event queue, so work posted by
 * the open has run before a test looks. Answerer runs beside a test on a background thread,
 * polling open windows and answering each option pane on the event thread. closeAll disposes every
 * window, so each test begins with none.
 */
package org.jpedal.examples.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** a viewer started on PDFs that the tests make, and helpers for its dialogs and components */
public class ViewerFixture {

    /** a PDF with one line of text at (72, 700) on each page */
    public static Path pdf(Path dir, String name, String... pages) throws Exception {
        // new PDPage() uses the PDFBox default size, Letter (612 × 792 points), so the text at y
        // 700 sits near the top of each page.
        Path file = dir.resolve(name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file.toFile());
        }
        return file;
    }

    public static Viewer start(Path... files) throws Exception {
        Viewer viewer = new Viewer();
        // setupViewer builds Swing components, so it runs on the event dispatch thread while the
        // caller waits.
        EventQueue.invokeAndWait(viewer::setupViewer);
        List<String> names = new ArrayList<>();
        for (Path file : files) {
            names.add(file.toString());
        }
        // join blocks the test thread until the task returned by openFiles completes, that is,
        // until every file has been tried.
        viewer.getWindow().openFiles(names).join();
        // An empty task run through invokeAndWait returns only after every event queued before it
        // has run, so updates posted by the open are finished.
        EventQueue.invokeAndWait(() -> { });
        return viewer;
    }

    /**
     * Disposes every window the JVM knows of, on the event thread, leaving no frames or dialogs
     * for the next test.
     */
    public static void closeAll() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Depth-first search of the whole tree below root, not counting root itself. Matches come in
     * component order, each parent before its children.
     */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** an implementation of the interface that records the arguments of each call by method name */
    public static <T> T recorder(Class<T> type, Map<String, Object[]> calls) {
        // The proxy answers int, boolean and float methods with 0, false and 1, and every other
        // method with null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only the last call's arguments are kept for each method name. args is null for a
            // call that takes no arguments.
            calls.put(method.getName(), args);
            Class<?> r = method.getReturnType();
            return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 1f : null;
        }));
    }

    /** answers each modal option pane that shows, recording its message, until closed */
    public static class Answerer extends Thread implements AutoCloseable {

        /**
         * The polling thread writes this list and the test thread reads it, so it needs a list
         * that is safe for both.
         */
        public final List<Object> messages = new CopyOnWriteArrayList<>();
        private final int answer;
        /**
         * An identity set ensures each pane is answered once, even though it stays showing until
         * the event thread acts on setValue.
         */
        private final Set<JOptionPane> seen = Collections.newSetFromMap(new IdentityHashMap<>());

        public Answerer(int answer) {
            this.answer = answer;
            // The thread is a daemon, so one left running cannot keep the JVM alive. It starts
            // polling as soon as it is built, before the code under test shows any dialog.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                            for (JOptionPane pane : find((Container) w, JOptionPane.class)) {
                                if (seen.add(pane)) {
                                    messages.add(pane.getMessage());
                                    // The pane's value is set on the event thread, where Swing
                                    // state is changed. Setting it ends the modal wait of the call
                                    // that showed the pane.
                                    EventQueue.invokeLater(() -> pane.setValue(answer));
                                }
                            }
                        }
                    }
                    // The windows are polled every 20 ms.
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                // closed
            }
        }

        @Override
        public void close() {
            // The interrupt ends the loop at its next check, or makes sleep throw, which also ends
            // run.
            interrupt();
        }
    }
}
