/*
 * These tests export a caret annotation to its midlevel form and import it back, checking the
 * symbol, author, transparency and inset mapping. They also check that validation finds an inset
 * outside the bounds and a popup with no page, and that repairing both clears them. makeFinalAnnot
 * creates the empty midlevel object, and projectProperties must then be called to fill it.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.AnnotationFlag;
import com.ixleza.pdfdoc.midlevel.CaretSymbolName;
import com.ixleza.pdfdoc.midlevel.FreeTextMLAnnotation;
import com.ixleza.pdfdoc.midlevel.MLCaretAnnotation;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairableProblem;

import org.junit.jupiter.api.Test;

/** A caret annotation exported to and imported from its mid-level form. */
class CaretAnnotationTest {
    @Test
    void caretRoundTrip() {
        CaretAnnotation caret = new CaretAnnotation(new PdfBounds(10, 20, 100, 50));
        caret.setSymbol(CaretSymbol.PARAGRAPH);
        caret.setInsetArea(new PdfBounds(12, 25, 90, 40));
        caret.setAuthorName("ann");
        caret.setTransparency(0.25);
        MLCaretAnnotation ml = (MLCaretAnnotation) caret.makeFinalAnnot();
        caret.projectProperties(ml, null, null);
        assertEquals(CaretSymbolName.P, ml.getSy());
        // RD lists the insets as left, top, right, bottom. The bounds reach x 110 and y 70, and
        // the inset reaches 102 and 65, which gives 12-10=2, 70-65=5, 110-102=8 and 25-20=5.
        assertArrayEquals(new double[] { 2, 5, 8, 5 }, ml.getRD());
        // CA is one minus the transparency: 1 - 0.25 = 0.75.
        assertEquals(0.75, ml.getCA());
        // Export sets the PRINT flag without being asked.
        assertTrue(ml.getF().contains(AnnotationFlag.PRINT));

        // On import, the new RD gives a bottom of 20+6=26 and a height of 50-4-6=40.
        ml.setRD(new double[] { 2, 4, 8, 6 });
        CaretAnnotation back = new CaretAnnotation();
        back.initializeFromMLAnnot(null, null, null, null, ml, null);
        assertEquals(CaretSymbol.PARAGRAPH, back.getSymbol());
        assertEquals("ann", back.getAuthorName());
        PdfBounds inset = back.getInsetArea();
        assertEquals(12, inset.getLeft());
        assertEquals(26, inset.getBottom()); // the bottom inset is RD[3]
        assertEquals(40, inset.getHeight());
        // Only a caret midlevel annotation can be imported; a free-text one is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> back.initializeFromMLAnnot(null, null, null, null, new FreeTextMLAnnotation(), null));
    }

    @Test
    void insetOutsideBoundsAndPopupOffPageAreRepaired() {
        CaretAnnotation caret = new CaretAnnotation(new PdfBounds(0, 0, 10, 10));
        // An inset at 5,5 measuring 20 by 20 sticks out of the 10 by 10 bounds.
        caret.setInsetArea(new PdfBounds(5, 5, 20, 20));
        caret.setPopup(new PopupAnnotation() {
            @Override
            public com.ixleza.pdfdoc.midlevel.MarkupAnnotation makeFinalAnnot() {
                return null;
            }
        });
        ProblemList problems = new ProblemList();
        caret.validate(problems, caret.makeRepairContext(new PdfGeneratedPage()));
        // One problem for the inset and one for the popup.
        assertEquals(2, problems.size());
        problems.forEach(p -> ((RepairableProblem<?, ?>) p).repair());
        // Repair removes the popup and empties the inset area, leaving the caret itself in place.
        assertNull(caret.getPopup());
        assertTrue(caret.getInsetArea().isEmpty());
        // Transparency above 1 is rejected.
        assertThrows(IllegalArgumentException.class, () -> caret.setTransparency(1.5));
    }
}
