/*
 * Extends the print panel with four margin spinners, added as extra rows, and returns their values
 * as floats in points.
 */
package org.jpedal.examples.viewer.gui.popups;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * the print settings of JavaFX printing: those of PrintPanel and the margins
 */
public class FxPrintPanel extends PrintPanel {

    private static final long serialVersionUID = 1L;

    private final JSpinner[] margins = new JSpinner[4];

    public FxPrintPanel(String[] printers, String selected, int pageCount) {
        super(printers, selected, pageCount);
        String[] names = {"Left margin", "Right margin", "Top margin", "Bottom margin"};
        for (int i = 0; i < 4; i++) {
            // Each spinner starts at 36 points and ranges from 0 to 288 in steps of 1; at 72
            // points to the inch, that is half an inch up to four inches.
            margins[i] = new JSpinner(new SpinnerNumberModel(36.0, 0.0, 288.0, 1.0));
            addRow(names[i] + " (pt)", margins[i]);
        }
    }

    /** left, right, top and bottom, in points */
    public float[] getMargins() {
        float[] values = new float[4];
        for (int i = 0; i < 4; i++) {
            // The values are Doubles because the model was built from double arguments; the array
            // order left, right, top, bottom follows names.
            values[i] = ((Double) margins[i].getValue()).floatValue();
        }
        return values;
    }
}
