/*
 * Holds a rectangular grid of integers copied from the rows given, read by row and column.
 */
package com.ixleza.imaging.imageprocessing.filters;

/** A rectangular matrix of integers, such as a structuring element. */
public class IntegerMatrix {
    private final int[][] values;

    /** Makes a matrix from its rows, which must be of equal length. */
    public IntegerMatrix(int[][] rows) {
        values = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Each row is compared with the first, so rows of unequal length throw; an empty array
            // gives a 0 by 0 matrix.
            if (rows[i].length != rows[0].length)
                throw new IllegalArgumentException("The rows must be of equal length.");
            values[i] = rows[i].clone();
        }
    }

    public int getRows() {
        return values.length;
    }

    public int getColumns() {
        return values.length == 0 ? 0 : values[0].length;
    }

    public int getElement(int row, int column) {
        return values[row][column];
    }
}
