/*
 * Gives the results list for a page, the view style that decides which list that is, all areas,
 * and the page of the first result.
 */
package org.jpedal.examples.viewer.gui.generic;

import java.util.Map;

/**
 * the results of a search
 */
public interface SearchResults {

    /** the results list for a page; the same list for all pages unless the view style is 2 (one list a page) */
    SearchList getResults(int page);

    int getViewStyle();

    Map<Integer, Object> getAreas();

    /** the page of the first result, -1 when there is none */
    int getFirstResultPage();
}
