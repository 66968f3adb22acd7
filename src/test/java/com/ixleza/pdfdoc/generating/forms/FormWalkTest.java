/*
 * Builds small field trees from named nodes and checks the order in which FormElementIterable
 * visits them, with true giving depth-first and false giving breadth-first, as the expected
 * strings show. A second test validates an empty PdfForm, repairs the single problem it reports,
 * and checks that a second validation finds nothing. The remaining tests read font size and name
 * out of default appearance strings, and check DirtyTrackingList's dirty flag and its refusal of
 * changes once read-only.
 */
package com.ixleza.pdfdoc.generating.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.midlevel.FieldTree;
import com.ixleza.pdfdoc.midlevel.FieldTreeNode;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairableProblem;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Walking a form's field tree, and repairing a missing default appearance. */
class FormWalkTest {
    /**
     * Appends the kids in argument order, so the order of arguments fixes the sibling order that
     * the traversal strings expect.
     */
    static FieldTreeNode node(String name, FieldTreeNode... kids) {
        FieldTreeNode n = new FieldTreeNode();
        n.setT(name);
        for (FieldTreeNode k : kids) {
            n.getKids().add(k);
        }
        return n;
    }

    static String names(Iterable<Object> nodes) {
        List<String> names = new ArrayList<String>();
        // The cast assumes every element yielded is a FieldTreeNode; any other element type fails
        // with ClassCastException.
        nodes.forEach(n -> names.add(((FieldTreeNode) n).getT()));
        return String.join(",", names);
    }

    @Test
    void fieldTreeDepthAndBreadthFirst() throws Exception {
        FieldTree tree = new FieldTree();
        // The tree is a with children a1 (holding a1x) and a2, then b with child b1. Depth-first
        // finishes each subtree before the next: a,a1,a1x,a2,b,b1. Breadth-first goes level by
        // level: a,b, then a1,a2,b1, then a1x.
        tree.getFields().add(node("a", node("a1", node("a1x")), node("a2")));
        tree.getFields().add(node("b", node("b1")));
        assertEquals("a,a1,a1x,a2,b,b1", names(new FormElementIterable(true, tree)));
        assertEquals("a,b,a1,a2,b1,a1x", names(new FormElementIterable(false, tree)));
    }

    @Test
    void missingDefaultAppearanceIsRepaired() {
        PdfForm form = new PdfForm();
        ProblemList problems = new ProblemList();
        // A new form has no default appearance, which gives exactly one problem, and the cast
        // below requires that problem to be repairable.
        form.validate(problems, form.makeRepairContext(null));
        assertEquals(1, problems.size());
        ((RepairableProblem<?, ?>) problems.get(0)).repair();
        assertEquals(12.0, form.getDefaultAppearance().getFontSize());
        assertEquals("", form.getDefaultAppearance().getFontName()); // the repair's font name is hidden
        ProblemList again = new ProblemList();
        // Validating again into a fresh list shows that the repaired value is one that validation
        // accepts.
        form.validate(again, form.makeRepairContext(null));
        assertTrue(again.isEmpty());
    }

    @Test
    void defaultAppearanceStringIsRead() {
        // Operators before the font, such as "0 g", are skipped when reading the size; a string
        // with no Tf operator gives null rather than an appearance.
        assertEquals(9.5, PdfForm.dAStringToAPdfTextAppearance(null, null, "0 g /Helv 9.5 Tf").getFontSize());
        assertEquals("Helv", PdfForm.dAStringToAPdfTextAppearance(null, null, "/Helv 12 Tf").getFontName());
        assertNull(PdfForm.dAStringToAPdfTextAppearance(null, null, "0 g"));
    }

    @Test
    void dirtyTrackingListMarksChangesAndRefusesThemWhenReadOnly() throws Exception {
        DirtyTrackingList<String> list = new DirtyTrackingList<String>();
        assertFalse(list.getIsDirty());
        list.add("a");
        assertTrue(list.getIsDirty());
        list.setIsDirty(false);
        list.setIsReadOnly(true);
        // Both a single add and a bulk retainAll must throw once the list is read-only, and the
        // size stays at 1.
        assertThrows(Exception.class, () -> list.add("b"));
        assertThrows(Exception.class, () -> list.retainAll(List.of()));
        assertEquals(1, list.size());
        // The flag was cleared just before the list went read-only, so true here can only come
        // from the two refused calls.
        assertTrue(list.getIsDirty(), "marked dirty before the read-only check");
    }
}
