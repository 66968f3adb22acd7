/*
 * Chains several row sources into one stream of row objects. The last row handed out is held until
 * rowPlaced confirms it was used, so the next fill can take it again.
 */
package com.ixleza.pdfdoc.generating.shapes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows a table takes its data from, one source after another. The first row a fill asks for is the row
 * the previous fill took last and could not place, if there is one; that row counts among the rows left.
 */
public class TableInput implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<Iterable<?>> sources = new ArrayList<Iterable<?>>();
    private transient Iterator<?> rows;
    private int source;
    private transient Object current;

    public void addRows(Iterable<?> dataSource) {
        sources.add(dataSource);
    }

    public Object getNextRow(boolean first) {
        // With first set, a row still held from the previous fill is returned again instead of a
        // new one. Otherwise the held row is replaced, and null means no rows are left.
        if (first && current != null)
            return current;
        current = hasMoreInput() ? rows.next() : null;
        return current;
    }

    void rowPlaced() {
        current = null;
    }

    public boolean getHasMoreRows() {
        return current != null || hasMoreInput();
    }

    private boolean hasMoreInput() {
        // Moves past exhausted or empty sources. Sources added after reading began are still
        // reached, because the size is checked on every pass.
        while ((rows == null || !rows.hasNext()) && source < sources.size())
            rows = sources.get(source++).iterator();
        return rows != null && rows.hasNext();
    }
}
