/*
 * These tests check small annotation value types: the Opt form of choice pairs, the fixed states
 * of a general review, the point order of callout lines, and a border style's round trip through
 * its midlevel form together with the repair of invalid values.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairableProblem;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Choice entries, review states (hidden), callout lines, border styles. */
class AnnotationValuesTest {
    @Test
    void choicePairBecomesOptEntry() {
        // With an export value, the Opt entry is a two-element array with the export value first;
        // with only a display text, it is just that string.
        assertArrayEquals(new String[] { "fr", "French" }, (String[]) new ChoicePair("French", "fr").toPdfRepresentation());
        assertEquals("French", new ChoicePair("French").toPdfRepresentation());
        // A null display text is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ChoicePair(null));
    }

    @Test
    void reviewStatesAreHidden() {
        GeneralReview review = new GeneralReview();
        assertEquals("", review.getProcessName());
        assertEquals(Arrays.asList("", "", "", "", ""), review.getStates());
        // The completed state is index 4, the last of the five states.
        assertEquals(4, GeneralReview.getCompletedStateIndex());
    }

    @Test
    void calloutLinesListTheirPoints() {
        PdfPoint a = new PdfPoint(1, 2), b = new PdfPoint(3, 4), k = new PdfPoint(5, 6);
        assertArrayEquals(new double[] { 1, 2, 3, 4 }, new TwoPointCalloutLine(a, b).toDoubleArray());
        // A three-point line lists the start, then the knee k, then the end: (1,2), (5,6), (3,4).
        assertArrayEquals(new double[] { 1, 2, 5, 6, 3, 4 }, new ThreePointCalloutLine(a, b, k).toDoubleArray());
        // The knee is required and cannot be null.
        assertThrows(IllegalArgumentException.class, () -> new ThreePointCalloutLine(a, b, null));
    }

    @Test
    void borderStyleRoundTripAndRepairs() {
        BorderStyle style = new BorderStyle();
        style.setWidth(2);
        style.setStyleKind(BorderStyleKind.DASHED);
        style.setDashPattern(new double[] { 4, 2 });
        // The width, the kind and the dash pattern all survive toMLPdfBorderStyle and
        // toBorderStyle.
        BorderStyle back = BorderStyle.toBorderStyle(style.toMLPdfBorderStyle());
        assertEquals(2, back.getWidth());
        assertEquals(BorderStyleKind.DASHED, back.getStyleKind());
        assertEquals(List.of(4.0, 2.0), toList(back.getDashPattern()));

        style.setWidth(Double.NaN);
        style.setDashPattern(new double[] { -1 });
        ProblemList problems = new ProblemList();
        // A NaN width and a negative dash segment each raise one repairable problem. Repair sets
        // the width to 1 and replaces the pattern with [3].
        style.validate(problems, style.makeRepairContext(null));
        assertEquals(2, problems.size());
        problems.forEach(p -> ((RepairableProblem<?, ?>) p).repair());
        assertEquals(1, style.getWidth());
        assertEquals(List.of(3.0), toList(style.getDashPattern()));
    }

    /**
     * Copies an Iterable of dash values into a list so that it can be compared with List.of.
     */
    static List<Double> toList(Iterable<Double> values) {
        java.util.ArrayList<Double> list = new java.util.ArrayList<Double>();
        values.forEach(list::add);
        return list;
    }
}
