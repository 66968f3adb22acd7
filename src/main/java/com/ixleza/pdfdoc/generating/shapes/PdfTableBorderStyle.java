/*
 * Chooses which lines PdfTableGridLines draws; NONE suppresses every line.
 */
package com.ixleza.pdfdoc.generating.shapes;

/** Which lines a table draws: none, its outline, or the outline with a line between each row and column. */
public enum PdfTableBorderStyle {
    NONE, OUTLINE, GRID
}
