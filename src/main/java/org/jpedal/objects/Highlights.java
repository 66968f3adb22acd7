/*
 * Keeps a list of copied rectangles for each page; areas are added to a page or replace its areas,
 * and come back as arrays.
 */
package org.jpedal.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the highlighted areas of each page, as rectangles (x, y, width, height) in PDF space
 */
public class Highlights {

    private final Map<Integer, List<int[]>> areas = new HashMap<>();

    public void clearHighlights() {
        areas.clear();
    }

    /** add areas to a page; replace drops the areas the page had */
    public void addHighlights(int[][] newAreas, boolean replace, int page) {
        // Creates the page's list on first use, so replace with null areas leaves an empty list,
        // which getHighlightedAreas reports as null.
        List<int[]> list = areas.computeIfAbsent(page, p -> new ArrayList<>());
        if (replace) {
            list.clear();
        }
        if (newAreas != null) {
            for (int[] area : newAreas) {
                // Copies each rectangle, so later changes to the caller's arrays do not move a
                // highlight.
                list.add(area.clone());
            }
        }
    }

    /** the page's areas, or null when it has none */
    public int[][] getHighlightedAreas(int page) {
        List<int[]> list = areas.get(page);
        return list == null || list.isEmpty() ? null : list.toArray(new int[0][]);
    }
}
