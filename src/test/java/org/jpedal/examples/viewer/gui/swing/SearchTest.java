/*
 * Runs the viewer's search panel against generated PDFs through the fixture's start and pdf
 * helpers. The first test searches with the search button, waits for the background search to end,
 * steps backwards and forwards through the results with the result commands, copies the
 * highlighted text and then checks that opening another file clears everything. The second test
 * shows the options row and calls searchPage directly with option flags, then stops a search with
 * the button.
 */
package org.jpedal.examples.viewer.gui.swing;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {

    @TempDir
    Path dir;

    /**
     * Closing every viewer after each test keeps windows from one test out of the next.
     */
    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void searchesStepsBackThroughResultsAndCopiesTheHighlightedText() throws Exception {
        // Three pages: "alpha" twice on page 1 and "Alpha" on page 3, so a search that ignores
        // case finds three results.
        Viewer viewer = start(pdf(dir, "a.pdf", "alpha beta alpha", "gamma", "beta Alpha"));
        ViewerPanel panel = viewer.getWindow().getSearchPanel();
        EventQueue.invokeAndWait(() -> {
            panel.searchField.setText("alpha");
            panel.searchButton.doClick();
        });
        // searching stays true while the search runs; the loop waits up to about five seconds for
        // it to clear.
        for (int i = 0; i < 250 && panel.searching; i++) {
            Thread.sleep(20);
        }
        // An empty task on the event thread runs only after the updates the search already queued,
        // so the checks below see them.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> {
            assertEquals(3, panel.resultsList.getResultCount());
            assertEquals(" 3", panel.statusLabel.getText(), "the count, between hidden words");
            assertEquals(0, panel.resultsList.getSelectedIndex());
            assertTrue(((JButton) viewer.getWindow().getButtons().getButton(18)).isEnabled());
            // The first result's area must be the same array as the first highlighted area the
            // decoder keeps for page 1.
            int[] area = panel.resultAreas.get(0) instanceof int[] ? (int[]) panel.resultAreas.get(0) : null;
            assertArrayEquals(area, viewer.getDecoder().getTextHighlights().getHighlightedAreas(1)[0]);
            assertEquals(72, area[0]);
            assertEquals(700, area[1]);
            assertEquals("alpha", viewer.getCommands().executeCommand(Commands.COPY, null));

            Commands commands = viewer.getCommands();
            // From index 0 the previous command wraps to index 2 on page 3, then goes to index 1
            // on page 1, then back to index 0, where it returns FIRST_RESULT; two next commands
            // then go 0 to 1 to 2, back on page 3.
            assertNull(commands.executeCommand(Commands.PREVIOUSRESULT, null), "wraps round to the last result");
            assertEquals(3, viewer.getCurrentPage());
            assertEquals(2, panel.resultsList.getSelectedIndex());
            assertNull(commands.executeCommand(Commands.PREVIOUSRESULT, null));
            assertEquals(1, viewer.getCurrentPage());
            assertEquals(Commands.FIRST_RESULT, commands.executeCommand(Commands.PREVIOUSRESULT, null));
            assertEquals("alpha", viewer.getCommands().executeCommand(Commands.COPY, null));
            commands.executeCommand(Commands.NEXTRESULT, null);
            commands.executeCommand(Commands.NEXTRESULT, null);
            assertEquals(3, viewer.getCurrentPage());
        });
        // The navigator's first component is the slider panel; getValue is called by reflection
        // because its class is not referenced in this test.
        JPanel slider = (JPanel) viewer.getWindow().getPageNavigator().getContentPane().getComponent(0);
        Method value = slider.getClass().getMethod("getValue");
        value.setAccessible(true);
        assertEquals(3, value.invoke(slider), "the slider follows the page");

        // join waits until the new file is open before its effects on the panel, button 19 and the
        // highlights are checked.
        viewer.getWindow().openFiles(List.of(pdf(dir, "b.pdf", "alpha").toString())).join();
        EventQueue.invokeAndWait(() -> {
            assertEquals(0, panel.resultsList.getResultCount(), "the results of the file before are gone");
            assertEquals("", panel.statusLabel.getText(), "and their count");
            assertFalse(((JButton) viewer.getWindow().getButtons().getButton(19)).isEnabled());
            assertNull(viewer.getDecoder().getTextHighlights().getHighlightedAreas(1));
        });
    }

    @Test
    void optionsMatchCaseAndWholeWordsAndTheButtonStopsASearch() throws Exception {
        Viewer viewer = start(pdf(dir, "a.pdf", "alphabet alpha", "Alpha"));
        ViewerPanel panel = viewer.getWindow().getSearchPanel();
        EventQueue.invokeAndWait(() -> {
            // Clicking the toggle label shows the expandable panel that holds the search options.
            panel.toggleLabel.dispatchEvent(new MouseEvent(panel.toggleLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            assertTrue(panel.getExpandablePanel().isVisible());
            // Setting the terms and the searching flag by hand lets searchPage run without
            // starting a search through the button.
            panel.searchTerms = new String[] {"alpha"};
            panel.searching = true;
            // Results accumulate in resultsModel: flag 0 finds alphabet, alpha and Alpha for 3,
            // then per the assertion's message flag 1 adds only alpha on page 1 and flag 2 adds
            // nothing on page 2, making 4.
            assertTrue(panel.searchPage(1, 0, panel.resultsModel));
            assertTrue(panel.searchPage(2, 0, panel.resultsModel));
            assertEquals(3, panel.getResultCount());
            assertTrue(panel.searchPage(1, 1, panel.resultsModel));
            assertTrue(panel.searchPage(2, 2, panel.resultsModel));
            assertEquals(4, panel.getResultCount(), "whole words: alpha only; match case: none");

            // Clicking the button while a search runs clears searching, after which searchPage
            // finds nothing and returns false.
            panel.searchButton.doClick();
            assertFalse(panel.searching);
            assertEquals("", panel.searchButton.getText(), "its label is a hidden string");
            assertFalse(panel.searchPage(1, 0, panel.resultsModel));
        });
    }
}
