/*
 * Builds the search side panel and holds the state a search shares across threads. startSearch,
 * with searchTerms and searchFlags already set, resets or keeps the results and starts a daemon
 * thread that runs ListRefresher. searchPage and searchArea add each match under one index to
 * resultPages, resultAreas and a list model, and report false once searching is cleared.
 * ListRefresherTask later puts resultsModel into resultsList, and SearchResultSelectionListener
 * reads the maps by the selected index. The button and Enter in the field share one ActionHandler.
 */
package org.jpedal.examples.viewer.gui.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.gui.generic.SearchResults;
import org.jpedal.exception.DecoderException;
import org.jpedal.gui.GUIFactory;
import org.jpedal.objects.PageData;

/**
 * the search panel: a phrase or words, options, and the list of results. Option bits:
 * 1 whole words, 2 match case, 8 only in the highlighted areas, 0x10 highlight all results,
 * 0x20 from the current page on, 0x40 add to the results
 */
public class ViewerPanel extends JPanel implements SearchResults {

    private static final long serialVersionUID = 1L;

    static final String SEARCH = "Search", STOP = "Stop";

    final transient GUIFactory gui;
    final transient Viewer commonValues;
    transient PdfDecoder decoder;

    /**
     * Volatile, so a change made on one thread is seen by searchArea running on another. false
     * makes searchArea return false at once.
     */
    volatile boolean searching;
    boolean busy, reuseResults, searchFromCurrentPage, currentPageOnly;
    int searchFlags;
    /**
     * Each term may hold several words, split on whitespace, that must match consecutive words on
     * the page.
     */
    String[] searchTerms;
    /**
     * Page number to its highlighted rectangles, filled only when flag 8 is set and null
     * otherwise.
     */
    Map<Integer, int[][]> searchAreas;
    /**
     * resultPages and resultAreas share the keys 0..n-1 with the rows of the results model: key i
     * holds the page and the area of row i. searchArea keeps them in step by using
     * resultPages.size() as the next key.
     */
    final Map<Integer, Integer> resultPages = new HashMap<>();
    /**
     * An area is an int[] {x, bottom, width, height} for a one-word match, or an int[][] of those
     * for a phrase.
     */
    final Map<Integer, Object> resultAreas = new HashMap<>();
    /**
     * Not final, because ListRefresherTask installs it into resultsList when the search ends.
     */
    DefaultListModel<String> resultsModel = new DefaultListModel<>();
    final ResultList resultsList = new ResultList();

    final JTextField searchField = new JTextField(12);
    final JButton searchButton = new JButton(SEARCH);
    final JComboBox<String> searchTypeCombo = new JComboBox<>(new String[] {"Phrase", "Any word"});
    final JCheckBox wholeWordsBox = new JCheckBox("Whole words"), matchCaseBox = new JCheckBox("Match case"),
            highlightedAreasBox = new JCheckBox("In highlighted areas"), highlightAllBox = new JCheckBox("Highlight all"),
            fromCurrentPageBox = new JCheckBox("From current page"), addToResultsBox = new JCheckBox("Add to results"),
            allPagesBox = new JCheckBox("All pages", true);
    final JLabel toggleLabel = new JLabel("Options"), hintLabel = new JLabel(), statusLabel = new JLabel();
    private final JPanel expandablePanel = new JPanel(new GridLayout(0, 1));

    public ViewerPanel(GUIFactory gui, Viewer commonValues, PdfDecoder decoder) {
        super(new BorderLayout());
        this.gui = gui;
        this.commonValues = commonValues;
        this.decoder = decoder;

        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        JPanel line = new JPanel();
        line.add(searchField);
        line.add(searchButton);
        top.add(line);
        top.add(searchTypeCombo);
        toggleLabel.addMouseListener(new LabelToggleListener(this));
        top.add(toggleLabel);
        top.add(hintLabel);
        for (JCheckBox box : new JCheckBox[] {wholeWordsBox, matchCaseBox, highlightedAreasBox, highlightAllBox, fromCurrentPageBox, addToResultsBox, allPagesBox}) {
            expandablePanel.add(box);
        }
        expandablePanel.setVisible(false);
        top.add(expandablePanel);
        top.add(statusLabel);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(resultsList), BorderLayout.CENTER);

        ActionHandler handler = new ActionHandler(this);
        searchButton.addActionListener(handler);
        searchField.addActionListener(handler);
        resultsList.addListSelectionListener(new SearchResultSelectionListener(this));
    }

    JPanel getExpandablePanel() {
        return expandablePanel;
    }

    int getSearchType() {
        return searchFlags;
    }

    /**
     * Counts resultPages, which includes results kept with flag 0x40, not the rows the list
     * currently shows.
     */
    int getResultCount() {
        return resultPages.size();
    }

    /** start a search in the background with the terms and flags that ActionHandler set */
    void startSearch() {
        searching = true;
        searchButton.setText(STOP);
        // Flags 0x20 and 0x40 are copied into booleans. With 0x40 the maps keep earlier results
        // and new keys continue after them, so 3 kept results make the next key 3.
        searchFromCurrentPage = (searchFlags & 0x20) != 0;
        reuseResults = (searchFlags & 0x40) != 0;
        if (!reuseResults) {
            resultPages.clear();
            resultAreas.clear();
        }
        searchAreas = null;
        // Flag 8 takes a snapshot of every page's highlighted areas before the search starts and
        // keeps only pages that return non-null.
        if ((searchFlags & 8) != 0) {
            searchAreas = new HashMap<>();
            for (int page = 1; page <= decoder.getPageCount(); page++) {
                int[][] areas = decoder.getTextHighlights().getHighlightedAreas(page);
                if (areas != null) {
                    searchAreas.put(page, areas);
                }
            }
        }
        commonValues.setHighlightAll((searchFlags & 0x10) != 0);
        // Set to 0 here; ListRefresherTask sets it back to 1.
        resultsList.status = 0;
        // The previous and next result buttons are off while the search runs.
        gui.getButtons().getButton(Commands.PREVIOUSRESULT).setEnabled(false);
        gui.getButtons().getButton(Commands.NEXTRESULT).setEnabled(false);
        Thread thread = new Thread(new ListRefresher(this), "search");
        // As a daemon, the search thread does not keep the JVM running once only daemon threads
        // remain.
        thread.setDaemon(true);
        thread.start();
    }

    /** forget the results of the file before, with their highlights and count */
    public void clearResults() {
        // Unlike startSearch, this leaves searching and the list's shown model alone; it resets
        // only the maps, resultsModel, the status text, the highlights and the two result buttons.
        resultPages.clear();
        resultAreas.clear();
        resultsModel.clear();
        statusLabel.setText("");
        decoder.getTextHighlights().clearHighlights();
        gui.getButtons().getButton(Commands.PREVIOUSRESULT).setEnabled(false);
        gui.getButtons().getButton(Commands.NEXTRESULT).setEnabled(false);
    }

    /** search the whole page; false when the search has been stopped */
    boolean searchPage(int page, int options, DefaultListModel results) {
        PageData data = decoder.getPageData();
        // Crop box values are truncated to ints and passed as top-left (x, y + height) and
        // bottom-right (x + width, y). A 612 x 792 box at 0,0 becomes (0, 792) to (612, 0).
        int x = (int) data.getCropBoxX(page), y = (int) data.getCropBoxY(page);
        return searchArea(page, x, y + (int) data.getCropBoxHeight(page), x + (int) data.getCropBoxWidth(page), y, options, results);
    }

    /** search the words in a rectangle of a page and add each match to the results; false when the search has been stopped */
    @SuppressWarnings("unchecked")
    boolean searchArea(int page, int x1, int y1, int x2, int y2, int options, DefaultListModel results) {
        // The stop check runs once per call, so a page that has started finishes its matching
        // before the search notices.
        if (!searching) {
            return false;
        }
        List<String> words;
        try {
            words = decoder.getTextExtractor().getWordsInRectangle(x1, y1, x2, y2, page, true, null);
        } catch (DecoderException e) {
            // A page whose text cannot be read counts as searched: it returns true so the search
            // moves on.
            return true;
        }
        // null means the rectangle holds no words.
        if (words == null) {
            return true;
        }
        // Reads bit 2 for match case and bit 1 for whole words from the options argument, not from
        // searchFlags.
        boolean matchCase = (options & 2) != 0, wholeWords = (options & 1) != 0;
        for (String term : searchTerms) {
            String[] parts = term.split("\\s+");
            // An empty term is skipped, so it never matches every word.
            if (term.isEmpty()) {
                continue;
            }
            // Each word takes five entries, so start steps by 5, and a term of n words needs 5n
            // entries from start. With 3 words (15 entries), "red fox" is tried at starts 0 and 5.
            for (int start = 0; start + parts.length * 5 <= words.size(); start += 5) {
                boolean found = true;
                for (int i = 0; i < parts.length && found; i++) {
                    String word = words.get(start + i * 5), part = parts[i];
                    if (!matchCase) {
                        word = word.toLowerCase(Locale.ROOT);
                        part = part.toLowerCase(Locale.ROOT);
                    }
                    // A phrase, or any term when whole words is set, needs exact word equality. A
                    // single word otherwise matches as a substring, so "fox" finds "foxes".
                    found = wholeWords || parts.length > 1 ? word.equals(part) : word.contains(part);
                }
                if (found) {
                    List<int[]> areas = new ArrayList<>();
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < parts.length; i++) {
                        int at = start + i * 5;
                        // The entries after each word are left, top, right and bottom. They become
                        // {left, bottom, width, height}, with the position truncated and the sizes
                        // rounded. Left 72.6, right 110.2, top 700.4 and bottom 690 give {72, 690,
                        // 38, 10}.
                        float left = Float.parseFloat(words.get(at + 1)), top = Float.parseFloat(words.get(at + 2));
                        float right = Float.parseFloat(words.get(at + 3)), bottom = Float.parseFloat(words.get(at + 4));
                        areas.add(new int[] {(int) left, (int) bottom, Math.round(right - left), Math.round(top - bottom)});
                        text.append(i == 0 ? "" : " ").append(words.get(at));
                    }
                    // Using resultPages.size() as the key puts the page, the area and the list row
                    // under the same index. One rectangle is stored as an int[] and several as an
                    // int[][].
                    int index = resultPages.size();
                    resultPages.put(index, page);
                    resultAreas.put(index, areas.size() == 1 ? areas.get(0) : areas.toArray(new int[0][]));
                    // The row reads the page, a colon and the matched words as written on the
                    // page, for example "4: Red Fox".
                    results.addElement(page + ": " + text);
                }
            }
        }
        return true;
    }

    @Override
    public SearchList getResults(int page) {
        // The page argument is ignored; every page gets the same list.
        return resultsList;
    }

    @Override
    public int getViewStyle() {
        return 1;
    }

    @Override
    public Map<Integer, Object> getAreas() {
        return resultAreas;
    }

    @Override
    public int getFirstResultPage() {
        // -1 when there are no results, otherwise the page stored under key 0.
        return resultPages.isEmpty() ? -1 : resultPages.get(0);
    }

    /** the list of results; its status is 0 while a search runs and 1 once it has ended */
    class ResultList extends JList<String> implements SearchList {

        private static final long serialVersionUID = 1L;

        int status;

        int getStatus() {
            return status;
        }

        @Override
        public int getResultCount() {
            // Counts the rows of the model the list shows, while ViewerPanel.getResultCount counts
            // resultPages.
            return getModel().getSize();
        }

        @Override
        public Map<Integer, Integer> getPages() {
            // Returns the outer panel's own maps, so changes made through either side are shared.
            return resultPages;
        }

        @Override
        public Map<Integer, Object> getAreas() {
            return resultAreas;
        }
    }
}
