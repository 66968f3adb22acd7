/*
 * After a search, puts resultsModel into the results list, clears the searching flag, marks the
 * list finished with status 1 and sets the button label back from Stop to Search.
 */
package org.jpedal.examples.viewer.gui.swing;

/**
 * on the event thread: show the results found and end the search
 */
class ListRefresherTask implements Runnable {

    final ListRefresher refresher;

    ListRefresherTask(ListRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        ViewerPanel panel = refresher.viewer;
        panel.resultsList.setModel(panel.resultsModel);
        panel.searching = false;
        panel.resultsList.status = 1;
        panel.searchButton.setText(ViewerPanel.SEARCH);
    }
}
