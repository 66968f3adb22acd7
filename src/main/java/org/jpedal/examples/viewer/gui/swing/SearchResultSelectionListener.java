/*
 * Reacts when a search result is picked. It moves the viewer to the result's page, then highlights
 * either every result or only the chosen one, and finally sets the back and forward buttons. It
 * reads ViewerPanel's maps, where resultPages and resultAreas use the same index as the row in the
 * results list. An area is an int[] rectangle for one word or an int[][] for a phrase.
 */
package org.jpedal.examples.viewer.gui.swing;

import java.util.Arrays;

import org.jpedal.examples.viewer.Viewer;
import org.jpedal.examples.viewer.commands.ScrollCommand;
import org.jpedal.utils.Messages;
import org.jpedal.utils.repositories.generic.PageRangeBuilder;

class SearchResultSelectionListener implements javax.swing.event.ListSelectionListener {
    final ViewerPanel viewer;

    SearchResultSelectionListener(final ViewerPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public void valueChanged(final javax.swing.event.ListSelectionEvent event) {

        //make sure not performed too often
        if (!event.getValueIsAdjusting()) {

            // While the viewer is processing, the page and the highlights stay as they are, but
            // the navigation buttons below are still updated.
            if (!Viewer.isProcessing()) {

                final float scaling = viewer.gui.getScaling();
                final int selectedIndex = viewer.resultsList.getSelectedIndex();

                // Old highlights are removed before any new ones are added, even when the
                // selection has been cleared to -1.
                viewer.decoder.getTextHighlights().clearHighlights();

                if (selectedIndex != -1) {
                    // A missing map entry gives null, which skips both the page change and the
                    // highlighting.
                    final Object page = viewer.resultPages.get(selectedIndex);

                    if (page != null) {
                        final int selectedPage = (Integer) page;

                        // Only a different page triggers a page change, so picking another result
                        // on the same page keeps the view and changes only the highlights.
                        if (viewer.commonValues.getCurrentPage() != selectedPage) {
                            viewer.commonValues.setCurrentPage(selectedPage);
                            // The status line shows the message for key, a space, and the new page
                            // number.
                            viewer.gui.setStatusMessage(Messages.getMessage(key) + ' ' + viewer.commonValues.getCurrentPage());
                            // The page parameters take the scaling read before the change, so the
                            // new page is drawn at the zoom already in use.
                            viewer.decoder.setPageParameters(scaling, viewer.commonValues.getCurrentPage());


                            viewer.gui.redraw();

                            viewer.decoder.invalidate();
                        }

                        //wait until the viewer is idle
                        while (Viewer.isProcessing()) {
                            try {
                                Thread.sleep(500);
                            } catch (final InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        //use page data to highlight area
                        if ((viewer.searchFlags & 0x10) == 16) {
                            // -1 means no page has been seen yet, so the first result always
                            // starts a new group.
                            int previousPageValue = -1;

                            //loop for all results and highlight
                            PageRangeBuilder pageRangeRepository = new PageRangeBuilder();

                            // Walks every row index in the list. Consecutive results on one page
                            // collect in one builder, and a change of page sends the collected
                            // rectangles for the page before. For pages 2, 2, 5: indices 0 and 1
                            // build one set, index 2 sends that set for page 2 and starts page 5,
                            // and the send after the loop handles page 5. Results of one page that
                            // are not consecutive are sent in several batches.
                            for (int selected = 0; selected != viewer.resultsList.getModel().getSize(); selected++) {
                                final Object mapped = viewer.resultPages.get(selected);

                                if (mapped != null) {
                                    final int mappedPage = (Integer) mapped;

                                    if (mappedPage != previousPageValue) {
                                        pageRangeRepository.trim();
                                        int[][] rectsOnPage = pageRangeRepository.getItems();
                                        for(int id=0;id!=rectsOnPage.length;id++){
                                            System.out.println(Arrays.toString(rectsOnPage[id]));
                                        }

                                        viewer.decoder.getTextHighlights().addHighlights(rectsOnPage, true, previousPageValue);
                                        previousPageValue = mappedPage;

                                        pageRangeRepository = new PageRangeBuilder();
                                    }

                                    // A one-word result adds its single rectangle; a phrase adds
                                    // one rectangle per word.
                                    final Object data = viewer.resultAreas.get(selected);
                                    if (data instanceof int[]) {
                                        final int[] pageData = (int[]) data;
                                        pageRangeRepository.add(pageData);
                                    }
                                    if (data instanceof int[][]) {
                                        final int[][] pageData = (int[][]) data;
                                        for (int rect = 0; rect != pageData.length; rect++) {
                                            pageRangeRepository.add(pageData[rect]);
                                        }
                                    }
                                }
                            }

                            //highlight last set
                            pageRangeRepository.trim();
                            // Without this last send, the results on the final page would get no
                            // highlight.
                            int[][] rectsOnPage = pageRangeRepository.getItems();

                            viewer.decoder.getTextHighlights().addHighlights(rectsOnPage, true, previousPageValue);


                        } else {
                            //single page only

                            final int pageNumber = (Integer) viewer.resultPages.get(selectedIndex);

                            //collect the areas of the selected result
                            PageRangeBuilder pageRangeRepository = new PageRangeBuilder();

                            int[] paintedRectangle = null;

                            // Same two shapes as above. For a phrase, paintedRectangle becomes the
                            // rectangle of its first word.
                            final Object data = viewer.resultAreas.get(selectedIndex);
                            if (data instanceof int[]) {
                                final int[] highlight = (int[]) data;
                                pageRangeRepository.add(highlight);
                                paintedRectangle = highlight;
                            }
                            if (data instanceof int[][]) {
                                final int[][] highlights = (int[][]) data;
                                paintedRectangle = highlights[0];
                                for (int hl = 0; hl != highlights.length; hl++) {
                                    pageRangeRepository.add(highlights[hl]);
                                }
                            }
                            // Only that first rectangle goes to scrollToHighlight, while every
                            // rectangle of the result is highlighted. An area of neither shape
                            // leaves it null and skips the scroll.
                            if(paintedRectangle!=null){
                                ScrollCommand.scrollToHighlight(paintedRectangle, pageNumber, viewer.decoder);
                            }

                            pageRangeRepository.trim();
                            int[][] rectsOnPage = pageRangeRepository.getItems();


                            viewer.decoder.getTextHighlights().addHighlights(rectsOnPage, true, pageNumber);
                        }

                        // Runs after both branches have added their highlights, so the repaint
                        // shows them.
                        viewer.decoder.setHighlightState(0);
                        viewer.decoder.getDisplay().repaintPanels();
                    }
                }
            }

            //enable/disable next/back page
            if (viewer.commonValues.getCurrentPage() == 1) {
                // Back buttons are off only on page 1 and forward buttons only on the last page.
                // In a 10-page document, page 10 enables back and disables forward. This also runs
                // when nothing was selected or the viewer was processing.
                viewer.gui.getButtons().setBackNavigationButtonsEnabled(false);
            } else {
                viewer.gui.getButtons().setBackNavigationButtonsEnabled(true);
            }

            if (viewer.commonValues.getCurrentPage() == viewer.decoder.getPageCount()) {
                viewer.gui.getButtons().setForwardNavigationButtonsEnabled(false);
            } else {
                viewer.gui.getButtons().setForwardNavigationButtonsEnabled(true);
            }

        } else {
            // While the selection is still adjusting, only the list repaints; the page change and
            // the highlights wait for the final event.
            viewer.resultsList.repaint();
        }
    }

    private static final String key = decode("");

    //xor each character with a key chosen by its position
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
