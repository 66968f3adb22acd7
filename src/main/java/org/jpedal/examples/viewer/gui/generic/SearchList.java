/*
 * Search results with a selected index, a result count, and page and area maps keyed by result
 * index.
 */
package org.jpedal.examples.viewer.gui.generic;

import java.util.Map;

/**
 * a list of search results: each result's page and areas, keyed by its index
 */
public interface SearchList {

    int getSelectedIndex();

    void setSelectedIndex(int index);

    int getResultCount();

    /**
     * Maps each result index to its page number.
     */
    Map<Integer, Integer> getPages();

    /** an int[] area or an int[][] of areas (x, y, width, height) for each result */
    Map<Integer, Object> getAreas();
}
