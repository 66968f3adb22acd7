/*
 * These tests build a check box whose appearances come from the default widget templates
 * registered in GlobalResources and check its export. They measure the check and radio templates
 * that DefaultWidgetTemplates draws, and take a free-text annotation through export, import and
 * validation. For both annotation types, makeFinalAnnot creates the midlevel object and
 * projectProperties then fills it.
 */
package com.ixleza.pdfdoc.generating.annotations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.AnnotationFlag;
import com.ixleza.pdfdoc.midlevel.FreeTextMLAnnotation;
import com.ixleza.pdfdoc.midlevel.Justification;
import com.ixleza.pdfdoc.midlevel.MLCheckboxWidgetAnnotation;
import com.ixleza.validation.ProblemList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A check box with the built-in appearances; a free-text annotation. */
class WidgetAndTextBoxTest {
    @Test
    void checkboxWithBuiltInAppearances() {
        GlobalResources resources = new GlobalResources();
        // The three strings after the bounds reach the midlevel object as T, TU and TM, in that
        // order.
        CheckboxWidgetAnnotation box = new CheckboxWidgetAnnotation(resources, new PdfBounds(10, 10, 12, 12), "agree", "I agree", "ok");
        // the checked and cleared state names and all template names are hidden, so they are one empty name
        assertEquals(Map.of("", ""), box.getAppearance().getNormal());
        assertEquals(Map.of("", ""), box.getAppearance().getActivated());
        // Building the box registers its appearance template in the resources passed in.
        assertTrue(resources.getTemplates().contains(""));

        MLCheckboxWidgetAnnotation ml = (MLCheckboxWidgetAnnotation) box.makeFinalAnnot();
        box.projectProperties(ml, null, null);
        assertEquals("agree", ml.getT());
        assertEquals("I agree", ml.getTU());
        assertEquals("ok", ml.getTM());
        assertEquals("", ml.getAS());
        assertTrue(ml.getF().contains(AnnotationFlag.PRINT));
        // The width 12 comes straight from the bounds.
        assertEquals(12f, ml.getRect().width);
    }

    @Test
    void widgetTemplatesAreDrawnToScale() {
        List<StringDrawingTemplatePair> check = new ArrayList<StringDrawingTemplatePair>();
        // The four colours are all given as gray levels; only the third differs.
        DefaultWidgetTemplates.getCheckAppearances(PdfColorFactory.fromGray(0), PdfColorFactory.fromGray(0),
                PdfColorFactory.fromGray(0.5), PdfColorFactory.fromGray(0)).forEach(check::add);
        // Six check appearances are produced.
        assertEquals(6, check.size());
        PdfBounds b = check.get(0).getTemplate().getBounds();
        // The template size is fixed by the drawing and does not depend on the colours.
        assertEquals(165.834, b.getWidth(), 1e-9);
        assertEquals(166.166, b.getHeight(), 1e-9);
        assertEquals(2, check.get(2).getTemplate().getDrawingList().size()); // activated: background and check
        DrawingTemplate ring = DefaultWidgetTemplates.getRadioAppearances(PdfColorFactory.fromGray(0), PdfColorFactory.fromGray(0),
                PdfColorFactory.fromGray(0.5), PdfColorFactory.fromGray(0)).iterator().next().getTemplate();
        // The first radio appearance's template is 218 wide.
        assertEquals(218, ring.getBounds().getWidth());
        assertEquals(4, ring.getDrawingList().size()); // ring, two shading arcs, dot
    }

    @Test
    void textBoxRoundTrip() {
        TextBoxAnnotation box = new TextBoxAnnotation(new PdfBounds(0, 0, 100, 40), "note");
        box.setTextAlignment(AnnotationTextAlignment.RIGHT);
        box.setEffect(new BorderEffect(true, 1));
        box.setInsetArea(new PdfBounds(5, 2, 90, 30));
        box.setDefaultRichTextStyleString("font: 12pt Helvetica");
        FreeTextMLAnnotation ml = (FreeTextMLAnnotation) box.makeFinalAnnot();
        box.projectProperties(ml, null, null);
        // RIGHT alignment becomes RIGHT_JUSTIFIED in Q, and a cloudy effect becomes style C in BE.
        assertEquals(Justification.RIGHT_JUSTIFIED, ml.getQ());
        assertEquals("C", ml.getBE().getS());
        // In left, top, right, bottom order: 5, then 40-2-30=8 above, then 100-5-90=5, then 2
        // below.
        assertArrayEquals(new double[] { 5, 8, 5, 2 }, ml.getRD());
        assertEquals("note", ml.getContents());

        // The default appearance string is parsed on import: /Helv 9 Tf gives font Helv at size 9.
        ml.setDA("0 g /Helv 9 Tf");
        TextBoxAnnotation back = new TextBoxAnnotation();
        back.initializeFromMLAnnot(new PdfGeneratedPage(), null, null, null, ml, null);
        assertEquals("Helv", back.getDefaultTextAppearance().getFontName());
        assertEquals(9, back.getDefaultTextAppearance().getFontSize());
        assertEquals(AnnotationTextAlignment.RIGHT, back.getTextAlignment());
        // The bottom inset comes back as 2, from the last RD entry.
        assertEquals(2, back.getInsetArea().getBottom());
        assertTrue(back.getEffect().getIsCloudy());
        // The rich-text style string comes back as it was set.
        assertEquals("font: 12pt Helvetica", back.getDefaultRichTextStyleString());
        // an annotation that has an appearance still takes the default appearance string
        TextBoxAnnotation drawn = new TextBoxAnnotation();
        drawn.setAppearance(new AppearanceSet());
        drawn.initializeFromMLAnnot(new PdfGeneratedPage(), null, null, null, ml, null);
        assertEquals("Helv", drawn.getDefaultTextAppearance().getFontName());

        // An inset starting at 50 and 100 wide reaches 150, past the 100-wide bounds.
        back.setInsetArea(new PdfBounds(50, 0, 100, 40));
        ProblemList problems = new ProblemList();
        back.validate(problems, back.makeRepairContext(new PdfGeneratedPage()));
        // That overreach is the one problem reported.
        assertEquals(1, problems.size());
    }
}
