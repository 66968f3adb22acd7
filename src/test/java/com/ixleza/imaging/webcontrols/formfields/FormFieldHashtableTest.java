/*
 * These tests check how the form-field hashtables move a choice widget, a generic field and a
 * border between their PDF objects and a map form. Export writes every value under one shared key,
 * and import through ImportInto reads that key back under several casts. Each test gets a fresh
 * ChoiceWidgetAnnotation from widget() and uses the one PdfForm and GlobalResources held in the
 * fields. When an import throws ClassCastException, the test then checks which changes had already
 * reached the widget before the cast that failed.
 */
package com.ixleza.imaging.webcontrols.formfields;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.webcontrols.JSON;
import com.ixleza.pdfdoc.actions.PdfAction;
import com.ixleza.pdfdoc.actions.PdfJavaScriptAction;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.annotations.AnnotationBorder;
import com.ixleza.pdfdoc.generating.annotations.BorderStyle;
import com.ixleza.pdfdoc.generating.annotations.BorderStyleKind;
import com.ixleza.pdfdoc.generating.annotations.ChoicePair;
import com.ixleza.pdfdoc.generating.annotations.ChoiceWidgetAnnotation;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.forms.GenericFormField;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.midlevel.MLPdfAction;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Every key of these tables is a hidden string, so all of them are "" and each put replaces the one before. */
class FormFieldHashtableTest {
    private final PdfForm form = new PdfForm();
    private final GlobalResources resources = new GlobalResources();

    /**
     * Every widget gets a parent page and has multi-select on. That is why the exported flag is
     * true, and why the import tests can check afterwards that the flag was not cleared.
     */
    private ChoiceWidgetAnnotation widget() {
        ChoiceWidgetAnnotation w = new ChoiceWidgetAnnotation();
        w.setParentPage(new PdfGeneratedPage());
        w.setAllowMultiSelect(true);
        return w;
    }

    @Test
    void exportKeepsOnlyTheLastValuePut() {
        // The widget's last put is a Boolean, so the whole export collapses to a single true
        // entry. The generic field's last put is a string.
        assertEquals(Map.of("", true), new ChoiceWidgetAnnotationHashtable(form, resources, widget()));
        assertEquals(Map.of("", ""), new GenericFormFieldHashtable(form, resources, new GenericFormField()));
        BorderStyle style = new BorderStyle();
        style.setWidth(2);
        AnnotationBorder radius = new AnnotationBorder();
        radius.setVerticalCornerRadius(5);
        // The vertical corner radius is put last, so it overwrites the colour and the width 2, and
        // it comes back as the double 5.0.
        assertEquals(Map.of("", 5.0), new BorderHashtable(new PdfCmykColor(0, 0, 0, 1), style, radius));
        // When all three parts are null, the key is still present and maps to null, so null inputs
        // are stored rather than skipped.
        HashMap<String, Object> nulls = new BorderHashtable(null, null, null);
        assertTrue(nulls.containsKey("") && nulls.get("") == null);
    }

    @Test
    void choicesMeetTheBooleanUnderTheTextKey() {
        ChoiceWidgetAnnotation w = widget();
        w.getChoices().add(new ChoicePair("One"));
        // Once a choice is added, export reads the shared key back as another type and finds the
        // Boolean put there earlier, so the constructor itself throws.
        assertThrows(ClassCastException.class, () -> new ChoiceWidgetAnnotationHashtable(form, resources, w));
    }

    @Test
    void valueChangeScriptsLoseWhitespaceOutsideQuotes() {
        ChoiceWidgetAnnotation w = widget();
        // This action is not JavaScript and contributes nothing; only one script string comes out
        // of the two actions added.
        w.getAdditionalActions().getOnFieldValueChanging().add(new PdfAction() {
            public MLPdfAction toMLPdfAction(PdfCatalog document, PdfDocumentWriter writer) { return null; }
        });
        w.getAdditionalActions().getOnFieldValueChanging().add(new PdfJavaScriptAction("var a = \"x y\";\n f( 'p q' );"));
        // FormFieldBase is built through an anonymous subclass. Its single key ends up holding the
        // events Hashtable, and that table's single key holds the list of script codes.
        Hashtable<?, ?> events = (Hashtable<?, ?>) new FormFieldBase(form, resources, w) {}.get("");
        // Whitespace outside quotes is removed, newline included, while "x y" and 'p q' keep their
        // inner space. So var a = becomes vara=.
        assertEquals(List.of("vara=\"x y\";f('p q');"), events.get(""));
    }

    @Test
    void importOfAChoiceFieldFailsOnTheBorderCast() throws Exception {
        JSON.JsonObject text = new JSON.JsonObject();
        text.put("", "Helv");
        HashMap<String, Object> sent = new HashMap<>();
        sent.put("", text);
        // The import constructor turns the nested JSON object found under the key into a
        // PdfTextAppearanceHashtable.
        ChoiceWidgetAnnotationHashtable back = new ChoiceWidgetAnnotationHashtable(sent);
        assertInstanceOf(PdfTextAppearanceHashtable.class, back.get(""));
        ChoiceWidgetAnnotation w = widget();
        w.getChoices().add(new ChoicePair("One"));
        // Import casts that same value to a border table and throws. The widget's choice and its
        // multi-select flag are still as they were before the call.
        assertThrows(ClassCastException.class, () -> back.ImportInto(form, w, resources));
        assertEquals(1, w.getChoices().size());
        assertTrue(w.getAllowMultiSelect());
        // A generic field table imports without error and keeps its single entry unchanged.
        GenericFormFieldHashtable generic = new GenericFormFieldHashtable(new HashMap<>(Map.of("", "x")));
        generic.ImportInto(form, new GenericFormField(), resources);
        assertEquals(Map.of("", "x"), generic);
    }

    @Test
    void fieldImportGivesAFieldWithoutBorderTheImportedOne() {
        FormFieldBase table = new FormFieldBase(new HashMap<>()) {};
        table.put("", new BorderHashtable(new HashMap<>(Map.of("", 3.0))));
        ChoiceWidgetAnnotation w = widget();
        // The text appearance under the same key fails its cast after the border is imported.
        assertThrows(ClassCastException.class, () -> table.ImportInto(form, w, resources));
        // Width and corner radius were both set to 3.0 before the failing cast, so an import that
        // throws can still leave the widget partly changed.
        assertEquals(3.0, w.getBorderStyle().getWidth());
        assertEquals(3.0, w.getBorder().getHorizontalCornerRadius());
    }

    @Test
    void borderImportPutsTheOneValueEverywhere() {
        BorderStyle style = new BorderStyle();
        AnnotationBorder radius = new AnnotationBorder();
        // On import, one stored number feeds every border value. Width and both radii become 3.0,
        // the style kind stays NONE, and no colour is read from a number.
        BorderHashtable back = new BorderHashtable(new HashMap<>(Map.of("", 3.0)));
        back.ImportInto(null, style, radius);
        assertEquals(3.0, style.getWidth());
        assertEquals(BorderStyleKind.NONE, style.getStyleKind());
        assertEquals(3.0, radius.getHorizontalCornerRadius());
        assertEquals(3.0, radius.getVerticalCornerRadius());
        assertNull(back.getBorderColor());
        // A string under the key is read as a colour, so getBorderColor is no longer null.
        assertNotNull(new BorderHashtable(new HashMap<>(Map.of("", "#FF0000"))).getBorderColor());
    }
}
