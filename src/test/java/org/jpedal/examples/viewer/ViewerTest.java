/*
 * Starts the viewer on generated two-page PDFs and checks its Swing state. It covers frame titles,
 * navigation buttons and menu items, and the painting of page text. It also covers the view-mode
 * buttons and the scroll policy they set, the hiding of toolbar separators, and the
 * single/continuous toggle answered through dialogs. The last test handles a file that fails to
 * open among several. Assertions on components run inside invokeAndWait on the event thread, and
 * closeAll disposes the windows after each test.
 */
package org.jpedal.examples.viewer;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewerTest {

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    /**
     * Toolbar buttons are looked up by numeric id and cast, so each id used must name a button
     * component.
     */
    private static AbstractButton button(ViewerWindow window, int id) {
        return (AbstractButton) window.getButtons().getButton(id);
    }

    @Test
    void startsOnAPdfShowsItsPagesAndNavigates() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "alpha", "beta"));
        ViewerWindow window = viewer.getWindow();
        EventQueue.invokeAndWait(() -> {
            JInternalFrame[] frames = ((JDesktopPane) window.getFrame()).getAllFrames();
            // The internal frame is titled with the file's full path.
            assertEquals(dir.resolve("a.pdf").toString(), frames[0].getTitle());
            assertEquals(2, viewer.getPageCount());
            // On page 1 of 2, button 52 is disabled and button 53 enabled; the two swap once page
            // 2 is reached.
            assertFalse(button(window, 52).isEnabled());
            assertTrue(button(window, 53).isEnabled());

            // the display panel's layout constraint is a hidden string: adding it fails and says so
            boolean told = Arrays.stream(Window.getWindows()).flatMap(w -> find(w, JOptionPane.class).stream())
                    .anyMatch(p -> String.valueOf(p.getMessage()).contains("unknown constraint"));
            assertTrue(told);

            // paint draws the current page into a 600 × 800 image. The text baseline at y 700 is
            // 92 points below the top of the 792-point page. That is why a 60 × 20 box from (80,
            // 90) should hold dark glyph pixels.
            BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
            viewer.getDecoder().paint(image.getGraphics());
            int dark = 0;
            for (int x = 80; x < 140; x++) {
                for (int y = 90; y < 110; y++) {
                    // Only the blue channel is tested. On a white page, black text is dark in
                    // every channel.
                    dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
                }
            }
            assertTrue(dark > 10, "the text of page 1 is painted");

            button(window, 53).doClick();
            // Clicking 53 moves to page 2, which is the last page.
            assertEquals(2, viewer.getCurrentPage());
            assertTrue(button(window, 52).isEnabled());
            assertFalse(button(window, 53).isEnabled());
            // Menu item 2 is also disabled on the last page.
            assertFalse(window.getMenuItems().getItem(2).isEnabled());
        });
    }

    @Test
    void toolbarViewButtonsSetViewScrollPolicyAndMenuAndSeparators() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "alpha", "beta"));
        ViewerWindow window = viewer.getWindow();
        EventQueue.invokeAndWait(() -> {
            // Button 57 sets display view 1, turns off the vertical scroll bar of the pane on the
            // right of the split pane, and selects the first item of menu 2. Button 59 then sets
            // view 3 and restores the as-needed policy.
            button(window, 57).doClick();
            assertEquals(1, viewer.getDecoder().getDisplayView());
            JScrollPane scroll = (JScrollPane) ((javax.swing.JSplitPane) window.getDisplayPane()).getRightComponent();
            assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, scroll.getVerticalScrollBarPolicy());
            assertTrue(window.getWindow().getJMenuBar().getMenu(2).getItem(0).isSelected());
            button(window, 59).doClick();
            assertEquals(3, viewer.getDecoder().getDisplayView());
            assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, scroll.getVerticalScrollBarPolicy());

            // no visible button between two separators: the first of them is hidden
            JToolBar bar = ((org.jpedal.examples.viewer.gui.ToolBarManager) window.getButtons()).getToolBar();
            List<JSeparator> separators = find(bar, JSeparator.class);
            // With buttons 18 and 19 hidden, updateSeparators keeps the toolbar's first separator
            // showing and hides its second.
            button(window, 18).setVisible(false);
            button(window, 19).setVisible(false);
            window.getButtons().updateSeparators();
            assertTrue(separators.get(0).isVisible());
            assertFalse(separators.get(1).isVisible());
        });
    }

    @Test
    void togglesSingleOrContinuousPages() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "alpha", "beta"));
        try (Answerer no = new Answerer(JOptionPane.NO_OPTION)) {
            // invokeAndWait returns only after both modal dialogs have been answered No. That
            // leaves the single-page view, display view 1.
            EventQueue.invokeAndWait(() -> viewer.getCommands().executeCommand(Commands.TOGGLE, null));
            assertEquals(2, no.messages.size(), "the question, then a notice");
        }
        assertEquals(1, viewer.getDecoder().getDisplayView());
        assertTrue(viewer.isSinglePageMode());
        try (Answerer yes = new Answerer(JOptionPane.YES_OPTION)) {
            // Answering Yes switches to continuous view, display view 2.
            EventQueue.invokeAndWait(() -> viewer.getCommands().executeCommand(Commands.TOGGLE, null));
        }
        assertEquals(2, viewer.getDecoder().getDisplayView());
        assertFalse(viewer.isSinglePageMode());
    }

    @Test
    void opensSeveralFilesEachInItsFrameAndClosesTheFrameOfAFileThatFails() throws Exception {
        Path good = pdf(dir, "a.pdf", "alpha");
        Viewer viewer = start(good);
        String missing = dir.resolve("missing.pdf").toString();
        try (Answerer no = new Answerer(JOptionPane.NO_OPTION)) {
            // openFiles is joined on the test thread, not the event thread, so its error dialog
            // can be shown and answered meanwhile. One dialog reports the missing file, and
            // exactly one frame remains, titled with the good file's path.
            viewer.getWindow().openFiles(List.of(missing, good.toString())).join();
            assertEquals(1, no.messages.size());
        }
        EventQueue.invokeAndWait(() -> {
            JInternalFrame[] frames = ((JDesktopPane) viewer.getWindow().getFrame()).getAllFrames();
            assertEquals(1, frames.length);
            assertEquals(good.toString(), frames[0].getTitle());
        });
    }
}
