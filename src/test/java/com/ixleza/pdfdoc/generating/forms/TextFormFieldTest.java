/*
 * Checks that a TextFormField copies value, default value, justification, maximum length and flags
 * from a FieldTreeNode. It then checks that projecting the field onto a fresh node writes the text
 * field type, the value and flags that follow the later setter calls. A second test nests widgets
 * inside fields and checks the widget order that FormVisitor gives for depth-first and
 * breadth-first walks, plus the total count of elements visited.
 */
package com.ixleza.pdfdoc.generating.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.annotations.AnnotationTextAlignment;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldTreeNode;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.Justification;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A text field imported from and exported to its field-tree node; the widgets of a form. */
class TextFormFieldTest {
    @Test
    void textFieldRoundTrip() {
        FieldTreeNode node = new FieldTreeNode();
        node.setT("name");
        node.setV("Ada");
        node.setDV("none");
        // CENTERED in the node must come back as AnnotationTextAlignment.CENTER on the field, so
        // this checks the mapping between the two enums.
        node.setQ(Justification.CENTERED);
        node.setMaxLen(20);
        // MULTILINE shows up as getIsMultiLine true, while DO_NOT_SPELL_CHECK is read inverted, as
        // getIsSpellChecked false.
        node.setFf(EnumSet.of(FieldFlag.MULTILINE, FieldFlag.DO_NOT_SPELL_CHECK));
        TextFormField field = new TextFormField();
        field.initializeFromMLAcroFormField(new PdfForm(), null, null, node);
        assertEquals("Ada", field.getTextValue());
        assertEquals("none", field.getDefaultTextValue());
        assertEquals(AnnotationTextAlignment.CENTER, field.getTextAlignment());
        assertEquals(20, field.getMaximumLength());
        assertTrue(field.getIsMultiLine());
        assertFalse(field.getIsSpellChecked());

        field.setIsPassword(true);
        field.setIsMultiLine(false);
        FieldTreeNode out = new FieldTreeNode();
        // The exported flags follow the setters: PASSWORD is added, MULTILINE is dropped and
        // DO_NOT_SPELL_CHECK is kept from the import.
        field.projectProperties(null, null, out);
        assertEquals(FieldType.TEXT, out.getFT());
        assertEquals("Ada", out.getV());
        assertEquals(EnumSet.of(FieldFlag.PASSWORD, FieldFlag.DO_NOT_SPELL_CHECK), out.getFf());
        // A negative maximum length is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> field.setMaximumLength(-1));
    }

    @Test
    void widgetsOfAFormInBothOrders() {
        TextWidgetAnnotation w1 = new TextWidgetAnnotation(), w2 = new TextWidgetAnnotation(), w3 = new TextWidgetAnnotation();
        GenericFormField outer = new GenericFormField();
        TextFormField inner = new TextFormField();
        // The form's top level holds outer and w3, outer holds inner then w1, and inner holds w2.
        // Depth-first reaches w2 through outer and inner before w1, then w3. Breadth-first finds
        // w3 at the top level, w1 one level down, and w2 two levels down.
        inner.getChildren().add(w2);
        outer.getChildren().add(inner);
        outer.getChildren().add(w1);
        PdfForm form = new PdfForm();
        form.getFields().add(outer);
        form.getFields().add(w3);
        assertEquals(List.of(w2, w1, w3), list(FormVisitor.widgetsDepthFirst(form)));
        assertEquals(List.of(w3, w1, w2), list(FormVisitor.widgetsBreadthFirst(form)));
        // The five elements are outer, inner, w2, w1 and w3, so depthFirst yields fields as well
        // as widgets.
        assertEquals(5, list(FormVisitor.depthFirst(form)).size());
    }

    /**
     * Copies any Iterable into a list, so results can be compared in order with List.equals.
     */
    static <T> List<T> list(Iterable<T> items) {
        List<T> l = new ArrayList<T>();
        items.forEach(l::add);
        return l;
    }
}
