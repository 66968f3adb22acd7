/*
 * Moves the search selection back by one result and returns an Integer status code, or null, for
 * the caller to report. It changes to an earlier page and redraws it when the previous result lies
 * there. gotoPage reads the current page's SearchList from SearchResults, works out the new index,
 * hands the list to the GUI and selects the index on it. Then, unless the viewer is busy, it
 * changes page, waits for processing to end, and rebuilds text highlights for every result on the
 * new page or only for the selected one. A two-entry static messages table supplies the status-bar
 * key and the log prefix.
 */
package org.jpedal.examples.viewer.commands;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Commands;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.gui.generic.SearchList;
import org.jpedal.examples.viewer.gui.generic.SearchResults;
import org.jpedal.gui.GUIFactory;
import org.jpedal.utils.Log;
import org.jpedal.utils.Messages;
import org.jpedal.utils.repositories.generic.PageRangeBuilder;

public class GotoPageCommand {
    /**
     * Slot 1 is the Messages key for the page status text; slot 0 prefixes logged sleep errors.
     */
    private static final String[] messages;

    // string table decoded at class load
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Two passes: the default case (next is -1 at the start) fills slot 0, then case 0 fills
        // slot 1 and publishes the array.
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            if (length == 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        // The key comes from 59, 47, 23, 74 and 103 by character index mod 5; for
                        // example, index 6 uses 6 % 5 = 1 and key 47.
                        switch (position % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 23;
                                break;
                            case 3:
                                key = 74;
                                break;
                            default:
                                key = 103;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    step = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            messages = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                step = 0;
            }
        }
    }

    public static Object gotoPage(Object[] args, Viewer viewer, GUIFactory currentGUI, PdfDecoder decode_pdf, SearchResults results) {

		Integer message = null;


		int index;

		SearchList pageList =null;

        if (args == null) {

            pageList = results.getResults(viewer.getCurrentPage());

            index = pageList.getSelectedIndex();


            // No selection yet counts as being on the first result, which sends the search to an
            // earlier page below.
            if (index < 0) {
                index = 0;
                pageList.setSelectedIndex(index);
            }

            // Captured before any page change, so the highlight-all step can tell whether the page
            // moved.
            Integer currentPage=viewer.getCurrentPage();

            //at start of the list so move to the last result of an earlier page
            if ((index == 0 || pageList.getResultCount()==0)) {

                // Example: on page 1 this gives 0, so the wrap below moves to the last page, for
                // example page 10 of 10.
                int currPage = viewer.getCurrentPage() - 1;

                //wrap round to the last page
                if(currPage<1)
                    currPage=viewer.getPageCount();


                pageList = results.getResults(currPage);

                //step back until a page with results is found
                while(pageList.getResultCount()<1 && currPage>0 && results.getViewStyle()==2){
                    pageList = results.getResults(currPage);
                    currPage=currPage-1;
                }

                // Running off the front of the document restarts from the last page and sets the
                // wrap code. The second scan stops once currPage drops below the page the search
                // started on.
                if(pageList.getResultCount()<1 && currPage==0){
                    currPage=viewer.getPageCount();
                    pageList = results.getResults(currPage);
                    message = Commands.WRAPPED_TO_END;

                    while(pageList.getResultCount()<1 && currPage>=viewer.getCurrentPage() && results.getViewStyle()==2){
                        pageList = results.getResults(currPage);
                        currPage=currPage-1;
                    }
                }

                // Selects the last result of the chosen page. With no results this is -1, and the
                // NO_PREVIOUS_RESULT code is set instead.
                index = pageList.getResultCount() - 1;

                if(pageList.getResultCount()<1)
                    message = Commands.NO_PREVIOUS_RESULT;
            } else {
                // Still on the same page: for example, selection 3 becomes 2.
                index = index - 1;
            }

            // The GUI receives the list before the new selection is set on it.
            currentGUI.setResults(pageList);

            pageList.setSelectedIndex(index);


            // While the viewer is processing, only the selection changes; no page move or
            // highlighting happens.
            if (!Viewer.isProcessing()) {
                /**
                 * find currently selected page
                 */
                float scaling = currentGUI.getScaling();

                // Re-read from the list, so the index used below is whatever setSelectedIndex left
                // selected.
                index = pageList.getSelectedIndex();

                // In highlight-all mode existing highlights are kept; otherwise they are cleared
                // before the single result is drawn.
                if (!viewer.isHighlightAll()) {
                    decode_pdf.getTextHighlights().clearHighlights();
                }

                if (index != -1) {
                    Integer resultIndex = index;
                    // getPages maps each result index to the page number that result is on.
                    Object result = pageList.getPages().get(resultIndex);


                    if (result != null) {
                        int newPage = (Integer) result;

                        // Only a real page change updates the status bar, sets the page parameters
                        // at the current scaling and redraws.
                        if (viewer.getCurrentPage() != newPage) {
                            viewer.setCurrentPage(newPage);
                            currentGUI.setStatusMessage(Messages.getMessage(messages[1]) + ' ' + viewer.getCurrentPage());
                            decode_pdf.setPageParameters(scaling, viewer.getCurrentPage());
                            currentGUI.redraw();
                        }

                        //wait until processing has finished
                        while (Viewer.isProcessing()) {
                            try {
                                // Polls every five seconds. An exception is only logged, and the
                                // loop keeps waiting until processing ends.
                                Thread.sleep(5000);
                            } catch (Exception e) {
                                if (Log.isOutput())
                                    Log.writeLog(messages[0] + e);
                            }
                        }

						/*
                         * highlight all results on the new page
						 */
                        if ((currentPage != newPage) && viewer.isHighlightAll()) {

                            //collect the areas of every result on this page
                            PageRangeBuilder areas = new PageRangeBuilder();

                            int i = 0;

                            // Visits every result in the list and keeps those on newPage. An area
                            // entry may be a single int[] rectangle or an int[][] of several, and
                            // both forms are added to the one builder.
                            while (i != pageList.getResultCount()) {
                                resultIndex = i;

                                int resultPage = (Integer) pageList.getPages().get(resultIndex);

                                if (resultPage == newPage) {
                                    result = pageList.getAreas().get(resultIndex);

                                    if (result instanceof int[])
                                        areas.add((int[]) result);


                                    if (result instanceof int[][]) {
                                        int[] data[] = (int[][]) result;
                                        int d = 0;
                                        while (d != data.length) {
                                            areas.add(data[d]);
                                            d++;
                                        }
                                    }
                                }

                                i++;
                            }
                            areas.trim();
                            int[][] selection = areas.getItems();


                            decode_pdf.getTextHighlights().addHighlights(selection, true, newPage);
                        }

                        // Without highlight-all, only the selected result is drawn, with a lone
                        // int[] wrapped into a one-row int[][]. resultIndex still holds the
                        // selected index here, because the scan above runs only in highlight-all
                        // mode.
                        if (!viewer.isHighlightAll()) {
                            result = pageList.getAreas().get(resultIndex);
                            if (result instanceof int[]) {
                                decode_pdf.getTextHighlights().addHighlights(new int[][]{(int[]) result}, true, newPage);
                            } else
                                decode_pdf.getTextHighlights().addHighlights((int[][]) result, true, newPage);
                        }

                        // The repaint and page update run whether or not the page changed, so new
                        // highlights also appear when the selection stays on the same page.
                        decode_pdf.getDisplay().repaintPanels();
                        decode_pdf.updatePage(viewer.getCurrentPage());

                    }
                }
            }

            // The navigator is refreshed even when processing skipped the page move.
            currentGUI.getPageNavigator().update(currentGUI);
        }

        // Landing on the first result of the first result page replaces any earlier code. With
        // non-null args, pageList stays null and this check is skipped.
        if ((pageList != null) && (viewer.getCurrentPage() == results.getFirstResultPage()) && (pageList.getSelectedIndex() == 0))
            message = Commands.FIRST_RESULT;

		return message;
    }

}
