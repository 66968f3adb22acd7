/*
 * Runs a search over the viewer's document and publishes the results to the viewer. It picks a
 * page range, either all pages or only the displayed one, and searches each page, or each stored
 * rectangle on a page, into a list model. It updates a status label along the way and waits until
 * the result count settles. Then it stores the model on the viewer, refreshes the list on the
 * event thread, selects the first result, repaints and re-enables the next/previous buttons. Many
 * viewer fields must be set before it runs, because it reads and changes them throughout.
 */
package org.jpedal.examples.viewer.gui.swing;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.jpedal.examples.viewer.Commands;
import org.jpedal.utils.Log;
import org.jpedal.utils.Messages;

class ListRefresher implements Runnable {

    final ViewerPanel viewer;

    ListRefresher(final ViewerPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {

        // The busy flag is captured and then cleared. If it was set, all status text and button
        // re-enabling below is skipped.
        final boolean wasBusy =
                viewer.busy;
        viewer.busy =
                false;
        int options = viewer.getSearchType();

        try {
            //reuse the existing result list or start a new one
            final DefaultListModel results;
            // Reusing the viewer's existing model adds new hits to earlier results instead of
            // starting over.
            if (viewer.reuseResults) {
                results = viewer.resultsModel;
            } else {
                results = new DefaultListModel<>();
            }

            int firstPage;
            int endPage;

            //all pages
            firstPage = 1;
            // endPage is exclusive, so a 10-page document visits pages 1 to 10. Current-page mode
            // narrows this to the one displayed page.
            endPage = viewer.decoder.getPageCount() + 1;

            if (viewer.currentPageOnly) {

                firstPage = viewer.decoder.getDisplayedPage();
                endPage = firstPage + 1;

            }

            //loop through pages getting values
            int userPageNumber = viewer.commonValues.getCurrentPage();

            boolean moreHighlights = true;
            int pageToRender;

            for (int i = firstPage; i != endPage; i++) {

                if (!viewer.searchFromCurrentPage) {
                    pageToRender = i;
                }
                else {
                    // In from-current-page mode, a result list status of 1 or more ends the loop
                    // before the next page.
                    if (viewer.resultsList.getStatus() >= 1) {
                        break;
                    }

                    //start at the current page and wrap round at the end
                    pageToRender = userPageNumber + (i - 1);

                    // The page number wraps only once. With 10 pages and the user on page 8, i=3
                    // gives page 10, and i=4 gives 11, which becomes 1.
                    if (pageToRender > viewer.commonValues.getPageCount()) {
                        pageToRender -= viewer.commonValues.getPageCount();
                    }
                }

                if (viewer.searchAreas != null) {

                    //search each area set for this page
                    final int[][] pageData = (int[][]) viewer.searchAreas.get(pageToRender);

                    if (pageData != null) {
                        // Rectangles are searched from last to first, each stored as x, y, width,
                        // height. For example, {10,20,100,50} searches from 10,20 to 110,70.
                        // moreHighlights ends up holding the result for index 0, the last one
                        // searched.
                        for (int r = pageData.length - 1; r > -1; r--) {
                            final int[] rect = pageData[r];
                            moreHighlights =
                                    viewer.searchArea(
                                            pageToRender,
                                            rect[0],
                                            rect[1],
                                            rect[0] + rect[2],
                                            rect[1] + rect[3],
                                            options,
                                            results);
                        }
                    }
                } else {

                    moreHighlights =
                            viewer.searchPage(pageToRender, options, results);
                }

                // A false result stops the paging. It also skips selecting a result after the
                // loop.
                if (!moreHighlights) {
                    break;
                }

                //show progress
                if (!wasBusy &&
                        (results.getSize() > 0 || ((pageToRender % 16) == 0))) {
                    // Progress is shown once any result exists, and otherwise on every 16th page.
                    viewer.statusLabel.setText(Messages.getMessage(strings[2]) + ' ' + viewer.getResultCount() + ' ' + Messages.getMessage(strings[5]) + pageToRender);
                }
            }

            if (!wasBusy) {

                //display results
                viewer.statusLabel.setText(Messages.getMessage(strings[0]) + ' ' + viewer.getResultCount() + strings[3] + Messages.getMessage(strings[1]));
            }

            if (!viewer.searchFromCurrentPage) {
                // Polls every 200 ms until the model size matches the viewer's result count. The
                // loop has no timeout, and it is skipped in from-current-page mode.
                while (results.size() != viewer.getResultCount()) //ensure all threads finished
                {
                    Thread.sleep(200);
                }
            }

            // Stored on the viewer before the list task runs; invokeAndWait blocks until that task
            // has finished on the event thread.
            viewer.resultsModel = results; //store results

            //update list
            SwingUtilities.invokeAndWait(new ListRefresherTask(this));

            if (moreHighlights) {

                // The results list is handed to the GUI and the first entry selected only when the
                // search was not stopped by a false result.
                viewer.gui.setResults(viewer.resultsList);
                viewer.resultsList.setSelectedIndex(0);
            }

            viewer.decoder.repaint();

            if (!wasBusy) {
                viewer.gui.getButtons().getButton(Commands.NEXTRESULT).setEnabled(true);
                viewer.gui.getButtons().getButton(Commands.PREVIOUSRESULT).setEnabled(true);
            }

        } catch (final Exception e) {
            // Any failure is logged when logging is on. The navigation buttons are still
            // re-enabled unless the busy flag was set at the start.
            if (Log.isEnabled()) {
                Log.message(strings[4] + e);
            }

            if (!wasBusy) {
                viewer.gui.getButtons().getButton(Commands.NEXTRESULT).setEnabled(true);
                viewer.gui.getButtons().getButton(Commands.PREVIOUSRESULT).setEnabled(true);
            }
        }

    }

    /**
     * Decoded once at class load. Entries 0, 1, 2 and 5 are message keys, 3 is literal text in the
     * final status line, and 4 prefixes the logged error.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    //xor each character with a key chosen by its position
    private static String decode(final String encoded) {
        // Same position-based xor as in the sibling classes, with this class's own cycle of five
        // masks.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
