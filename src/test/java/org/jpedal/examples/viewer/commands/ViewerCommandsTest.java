/*
 * Exercises viewer commands with either a recording GUIFactory or a started viewer. It covers the
 * about panel and its link, the preview pane that a ViewModeUpdater chooses from a radio-button
 * group, and the step to the previous result over per-page search lists. The recorder from
 * ViewerFixture captures the arguments of each dialog call, so a test can read what would have
 * been shown without opening any window.
 */
package org.jpedal.examples.viewer.commands;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.gui.generic.SearchResults;
import org.jpedal.gui.GUIFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewerCommandsTest {

    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void aboutPanelWithALinkThatReportsWhenItCannotOpen() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        GUIFactory gui = recorder(GUIFactory.class, calls);
        // execute hands its panel to showDialog as the first argument, and the recorder keeps it.
        AboutCommand.execute(null, gui);
        JPanel about = (JPanel) calls.get("showDialog")[0];
        // The link is the label whose foreground is Color.blue. A single click, at (1, 1) with no
        // modifiers, is dispatched straight to it.
        JLabel link = find(about, JLabel.class).stream().filter(l -> Color.blue.equals(l.getForeground())).findFirst().get();
        link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        // the link's address is a hidden string: its parse fails before the desktop loads GTK 2, which JavaFX printing cannot share
        assertArrayEquals(new Object[] {""}, calls.get("showMessageDialog"));
        assertFalse(Files.readString(Path.of("/proc/self/maps")).contains("libgtk-x11-2.0"));
    }

    @Test
    void previewPaneFollowsTheModeChosen() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "one two"));
        EventQueue.invokeAndWait(() -> {
            // The panel and the radio buttons are built by hand. With the button whose action
            // command is "text" selected, run fills the panel with a wrapped text area holding the
            // page's text.
            SpringLayout layout = new SpringLayout();
            JPanel panel = new JPanel(layout);
            ButtonGroup group = new ButtonGroup();
            JRadioButton text = new JRadioButton(), other = new JRadioButton(), fit = new JRadioButton();
            text.setActionCommand("text");
            group.add(text);
            group.add(other);
            text.setSelected(true);
            fit.setSelected(true);
            ViewModeUpdater updater = new ViewModeUpdater(group, panel, viewer.getDecoder(), viewer, viewer.getWindow(), fit, layout, text);
            updater.run();
            JTextArea area = find(panel, JTextArea.class).get(0);
            assertEquals("one two", area.getText());
            assertTrue(area.getLineWrap());
            // With another button selected, run leaves no scroll pane and shows a label in red
            // instead.
            other.setSelected(true);
            updater.run();
            assertTrue(find(panel, JScrollPane.class).isEmpty());
            assertEquals(Color.red, find(panel, JLabel.class).get(0).getForeground());
        });
        // a viewer of its own: no other frame is there to take the focus back and reopen its file
        Viewer failed;
        try (Answerer ok = new Answerer(JOptionPane.OK_OPTION)) {
            // The open fails, an OK dismisses its error, and the viewer stays up with no document
            // loaded.
            failed = start(dir.resolve("missing.pdf"));
        }
        EventQueue.invokeAndWait(() -> assertNull(failed.getCommands().executeCommand(Commands.PREVIEW, null), "no document after a failed open"));
    }

    @Test
    void previousResultWithAListForEachPage() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "one", "two", "three"));
        // Each area is x, y, width, height. Each page's list holds a single result, at index 0.
        int[][] areas = {{10, 10, 5, 5}, {20, 20, 5, 5}, {30, 30, 5, 5}};
        Map<Integer, Object> all = new HashMap<>();
        Map<Integer, SearchList> lists = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            all.put(i, areas[i]);
            lists.put(i + 1, new PageResults(i + 1, areas[i]));
        }
        // This SearchResults keys its per-page lists from 1 and its overall areas from 0, and
        // reports view style 2 with the first result on page 1.
        SearchResults results = new SearchResults() {
            public SearchList getResults(int page) { return lists.get(page); }
            public int getViewStyle() { return 2; }
            public Map<Integer, Object> getAreas() { return all; }
            public int getFirstResultPage() { return 1; }
        };
        EventQueue.invokeAndWait(() -> {
            viewer.setHighlightAll(true);
            // Starting from page 3, with highlight-all on, gotoPage with null arguments steps back
            // to page 2 and returns null.
            viewer.getCommands().executeCommand(Commands.GOTO, new Object[] {3});
            assertNull(GotoPageCommand.gotoPage(null, viewer, viewer.getWindow(), viewer.getDecoder(), results));
            assertEquals(2, viewer.getCurrentPage());
            assertArrayEquals(areas[1], viewer.getDecoder().getTextHighlights().getHighlightedAreas(2)[0], "page 2's own result");

            viewer.getCommands().executeCommand(Commands.GOTO, new Object[] {1});
            // Back on page 1, a call given an argument array also returns null.
            assertNull(GotoPageCommand.gotoPage(new Object[0], viewer, viewer.getWindow(), viewer.getDecoder(), results), "arguments: no list to ask");
        });
    }

    /** a page's own list of results, indexed from 0 */
    static class PageResults implements SearchList {
        final Map<Integer, Integer> pages = new HashMap<>();
        final Map<Integer, Object> areas = new HashMap<>();
        /**
         * The selected index starts at 0, the only result in the list. getResultCount is the size
         * of pages, which is one here.
         */
        int selected;

        PageResults(int page, int[] area) {
            pages.put(0, page);
            areas.put(0, area);
        }

        public int getSelectedIndex() { return selected; }
        public void setSelectedIndex(int index) { selected = index; }
        public int getResultCount() { return pages.size(); }
        public Map<Integer, Integer> getPages() { return pages; }
        public Map<Integer, Object> getAreas() { return areas; }
    }
}
