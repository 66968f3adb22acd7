/*
 * Gathers rectangles in a list and, when trim() is called, fixes them as the array that getItems
 * returns.
 */
package org.jpedal.utils.repositories.generic;

import java.util.ArrayList;
import java.util.List;

/**
 * collects rectangles (x, y, width, height) into an array
 */
public class PageRangeBuilder {

    private final List<int[]> items = new ArrayList<>();
    private int[][] trimmed = new int[0][];

    public void add(int[] item) {
        items.add(item);
    }

    /** fix the items added so far as the array that getItems returns */
    public void trim() {
        // Items added after this call stay out of getItems until trim runs again; before any trim
        // getItems returns an empty array.
        trimmed = items.toArray(new int[0][]);
    }

    public int[][] getItems() {
        return trimmed;
    }
}
