/*
 * Checks that PdfTable lays out rows read from maps and records within its bounds, carries the
 * rows that do not fit into tables copied from it, and renders an outline border with cell text as
 * content-stream operators. The helper registers a font whose fixed metrics let every height be
 * worked by hand. The first test fills and refills copies of one table and checks each fill's row
 * heights. The second test checks the input that reading, filling, rendering and construction
 * refuse.
 */
package com.ixleza.pdfdoc.generating.shapes;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.rendering.ContentStreamPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontMetrics;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.pdfdoc.midlevel.ResourceKey;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Rows from maps and beans laid out in a table, as far as the hidden newline pattern lets them. */
class PdfTableTest {
    /**
     * A record row: its components are read in column order, so the values come back as name, then
     * age.
     */
    record Person(String name, int age) {
    }

    /**
     * A map row keyed by the column keys; a map that lacks a column key is refused when its data
     * is read.
     */
    static HashMap<String, Object> row(String name, int age) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("name", name);
        m.put("age", age);
        return m;
    }

    /**
     * Registers "Sans" on the given globals before building the table, because fill looks the font
     * up by that name in the font manager.
     */
    static PdfTable table(GlobalResources globals) {
        // every character 500 units wide, ascent 800, descent -200: a line is as high as the font size
        globals.getFonts().add("Sans", new PdfFontResource(new PdfFontMetrics(800, -200, 0, c -> 500)));
        // Bounds 200 by 200 at font size 10: with ascent 800, a text baseline sits 8 points below
        // the top of its row.
        PdfTable table = new PdfTable(new PdfBounds(0, 0, 200, 200), "Sans", 10);
        table.getColumns().add(new PdfTableColumn("name", "Name", 100));
        table.getColumns().add(new PdfTableColumn("age", "Age", 0));
        // With OUTLINE the content opens with the top edge, (0,200) to (200,200), stroked 0.1 wide
        // in black, and ends with the bottom edge and both sides.
        table.setBorderStyle(PdfTableBorderStyle.OUTLINE);
        return table;
    }

    @Test
    void rowsFromMapsAndBeansAreLaidOutAndRendered() {
        GlobalResources globals = new GlobalResources();
        PdfTable table = table(globals);
        // The two calls append, giving six data rows that mix maps and records.
        table.addRows(Arrays.asList(row("Bob", 42), new Person("Al", 7)));
        table.addRows(Arrays.asList(new Person("Cy", 30), row("Dee", 1), row("Eve", 2), row("Fay", 3)));
        table.fill(globals.getFonts());
        // the newline pattern is hidden (empty): it matches length + 1 times, so "Bob" counts 4 line breaks
        assertEquals(60, table._filledRows.get(0).getHeight());
        assertEquals(50, table._filledRows.get(1).getHeight());
        assertEquals(40, table._filledRows.get(2).getHeight());
        // Header 60 plus Bob 50, Al 40 and Cy 40 makes 190; Dee, 50 high in the next fill, would
        // make 240, past the bounds of 200.
        assertEquals(4, table._filledRows.size(), "the fourth data row would reach below the bounds");
        // The sum of the filled heights, 60 + 50 + 40 + 40.
        assertEquals(190, table.getActualHeight());
        assertTrue(table.getHasMoreRows());
        assertArrayEquals(new Object[] { "Al", 7 }, table.getRowData(new Person("Al", 7)));

        // A renderer writing to memory, with a page whose resource lookups all return null; the
        // test reads only the generated operators from getGraphics.
        ContentStreamPageRenderer r = new ContentStreamPageRenderer(globals,
                new LocalResources(new ResourceMap<Object>(), new ImportResourceInfo()),
                new PdfDocumentWriter(new MemoryImageOutputStream()), new MLPdfPage() {
                    public Object getResource(ResourceKey type, String name) {
                        return null;
                    }

                    public Object getResourceClass(ResourceKey type) {
                        return null;
                    }
                }, false);
        table.render(r);
        String content = new String(r.getGraphics().toByteArray(), StandardCharsets.ISO_8859_1);
        // The header text starts at 0 192: the top of 200 less the ascent, 0.8 × 10 = 8.
        assertTrue(content.startsWith("0 200 m\n200 200 l\n0.1 w\n0 0 0 RG\nS\nBT\n/F1 10 Tf\n0 192 Td\n<004E0061006D0065> Tj\nET\n"), content);
        // Bob's age is drawn at x 100, after the 100-wide name column, and at y 132: the header
        // spans 200 to 140, and 140 − 8 = 132.
        assertTrue(content.contains("BT\n/F1 10 Tf\n100 132 Td\n<00340032> Tj\nET\n"), content);
        // The bottom edge is at y 10, which is 200 less the actual height of 190, and the sides
        // run from 10 to 200.
        assertTrue(content.endsWith("0 10 m\n200 10 l\nS\n0 10 m\n0 200 l\nS\n200 10 m\n200 200 l\nS\n"), content);

        // three equal rows left for a 180-pt page: two fit, the last one is kept for the page after
        PdfTable next = new PdfTable(table);
        // Header 60, Dee 50 and Eve 50 make 160; Fay would make 210, past 180, so she is left for
        // the next copy.
        next.setBounds(new PdfBounds(0, 0, 200, 180));
        next.fill(globals.getFonts());
        assertEquals(List.of(60.0, 50.0, 50.0), next._filledRows.stream().map(TableRow::getHeight).toList(),
                "the next page starts with the row that did not fit");
        assertTrue(next.getHasMoreRows());
        // The copy keeps the 180 bounds and gets only Fay: 60 + 50 = 110, and nothing is left.
        PdfTable last = new PdfTable(next);
        last.fill(globals.getFonts());
        assertEquals(List.of(60.0, 50.0), last._filledRows.stream().map(TableRow::getHeight).toList());
        assertFalse(last.getHasMoreRows());

        // a row taller than the table is laid out as the fill's first data row, past the bounds; the rows after it follow
        last.addRows(Arrays.asList(row("x".repeat(68), 0), row("Gus", 4)));
        PdfTable tall = new PdfTable(last);
        tall.fill(globals.getFonts());
        // The long row is 730 high and is still placed right after the header; filling stops there
        // and Gus waits for the next copy.
        assertEquals(List.of(60.0, 730.0), tall._filledRows.stream().map(TableRow::getHeight).toList());
        PdfTable end = new PdfTable(tall);
        end.fill(globals.getFonts());
        assertEquals(List.of(60.0, 50.0), end._filledRows.stream().map(TableRow::getHeight).toList());
        assertFalse(end.getHasMoreRows());

        // a null cell is laid out and drawn as an empty one
        end.addRows(Arrays.asList(row(null, 5)));
        PdfTable blank = new PdfTable(end);
        blank.fill(globals.getFonts());
        assertEquals(List.of(60.0, 30.0), blank._filledRows.stream().map(TableRow::getHeight).toList());
        // Rendering must get past the null cell without throwing.
        blank.render(r);
    }

    @Test
    void rowsThatCannotBeReadOrMeasuredAreRefused() {
        GlobalResources globals = new GlobalResources();
        PdfTable table = table(globals);
        // An empty map has no "name" key.
        assertThrows(IllegalArgumentException.class, () -> table.getRowData(new HashMap<String, Object>()), "key missing");
        // the getter prefix is hidden: a bean's getName() is not found for the key "name"
        assertThrows(IllegalArgumentException.class, () -> table.getRowData(new Object() {
            public String getName() {
                return "x";
            }
        }));
        // Rendering before fill throws a PdfException before the null renderer is used.
        assertThrows(PdfException.class, () -> table.render(null), "not filled");
        // The table has columns but no rows.
        assertThrows(IllegalArgumentException.class, () -> table.fill(globals.getFonts()), "no rows added");
        // "No Such Font" is never registered, and the fresh PdfFontManager given to fill has no
        // fonts at all.
        PdfTable unknownFont = new PdfTable(new PdfBounds(0, 0, 200, 200), "No Such Font", 10);
        unknownFont.getColumns().add(new PdfTableColumn("name", "Name", 0));
        unknownFont.addRows(Arrays.asList(row("Bob", 1)));
        assertThrows(IllegalArgumentException.class, () -> unknownFont.fill(new PdfFontManager()));
        // Empty bounds are refused; so is font size 0, even with bounds of 9 by 9.
        assertThrows(IllegalArgumentException.class, () -> new PdfTable(PdfBounds.empty(), "Sans", 10));
        assertThrows(IllegalArgumentException.class, () -> new PdfTable(new PdfBounds(0, 0, 9, 9), "Sans", 0));
    }
}
