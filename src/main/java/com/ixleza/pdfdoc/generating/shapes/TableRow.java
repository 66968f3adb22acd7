/*
 * Carries the values and layout of one table row and draws its text. The caller sets columns, row
 * data, font, paddings, a location for the row's top-left corner and a height before calling
 * render. render reads only the columns, data, font, paddings and location. Each cell starts again
 * at the row's top, while x advances by the column widths.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontMetrics;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.io.Serializable;
import java.util.Objects;

/** One laid-out row of a table: its cells' values, where it sits (top left) and how high it is. */
public class TableRow implements Serializable {
    private static final long serialVersionUID = 1L;
    private final PdfTable table;
    private final double width;
    private String fontName;
    private double fontSize;
    private transient PdfFontManager fontManager;
    private PdfTableColumnCollection columns;
    private Object[] rowData;
    private PdfTableBorderStyle borderStyle;
    private double borderWidth;
    private PdfColor borderColor;
    private double textPaddingLeft;
    private double textPaddingRight;
    private double height;
    private PdfPoint location;

    public TableRow(PdfTable table, double width, String fontName, double fontSize, PdfFontManager fontManager) {
        this.table = table;
        this.width = width;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontManager = fontManager;
    }

    /** draws each cell's text in black, its lines wrapped at the column width less the paddings */
    public void render(PdfPageRenderer renderer) {
        String resourceName = table.getResourceName(fontName);
        // The font is found under the table's resource name for fontName; its metrics supply the
        // glyph widths and the ascent.
        PdfFontMetrics metrics = fontManager.get(resourceName).getMetrics();
        double x = location.getX();
        // Cells beyond the shorter of the data and the column list are skipped.
        for (int i = 0; i < rowData.length && i < columns.size(); i++) {
            // Metric values are in thousandths of the font size: an ascent of 800 at size 10 puts
            // the first baseline 8 below the row's top.
            double y = location.getY() - metrics.getAscent() * fontSize / 1000;
            double room = columns.get(i).getWidth() - textPaddingLeft - textPaddingRight;
            // A null value draws as an empty string. split drops trailing empty parts, so "a\n"
            // yields one line, while blank lines in the middle still take a line height.
            for (String segment : Objects.toString(rowData[i], "").split("\n")) {
                String rest = segment;
                do {
                    int n = 1;
                    // Grows the line one character at a time while the next longer prefix still
                    // fits. Because n starts at 1, a line always takes at least one character and
                    // the loop always ends. Example: with room 30 and characters 10 wide, "abcde"
                    // gives "abc" and then "de". Breaks fall between characters, not words.
                    while (n < rest.length() && metrics.measureText(fontSize, rest.substring(0, n + 1)).getX() <= room)
                        n++;
                    String line = rest.substring(0, Math.min(n, rest.length()));
                    if (!line.isEmpty())
                        renderer.getTextSurface().drawText(resourceName, fontSize, PdfColorFactory.fromGray(0),
                                new PdfPoint(x + textPaddingLeft, y), line);
                    // The table's line height is subtracted even for an empty line.
                    y -= table.getLineHeight();
                    rest = rest.substring(line.length());
                } while (!rest.isEmpty());
            }
            x += columns.get(i).getWidth();
        }
    }

    public final PdfTableColumnCollection getColumns() {
        return columns;
    }

    public final void setColumns(PdfTableColumnCollection value) {
        columns = value;
    }

    public final void setRowData(Object[] value) {
        rowData = value;
    }

    public final void setFontName(String value) {
        fontName = value;
    }

    public final void setFontSize(double value) {
        fontSize = value;
    }

    public final void setBorderStyle(PdfTableBorderStyle value) {
        borderStyle = value;
    }

    public final void setBorderWidth(double value) {
        borderWidth = value;
    }

    public final void setBorderColor(PdfColor value) {
        borderColor = value;
    }

    public final void setTextPaddingLeft(double value) {
        textPaddingLeft = value;
    }

    public final void setTextPaddingRight(double value) {
        textPaddingRight = value;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final PdfPoint getLocation() {
        return location;
    }

    public final void setLocation(PdfPoint value) {
        location = value;
    }
}
