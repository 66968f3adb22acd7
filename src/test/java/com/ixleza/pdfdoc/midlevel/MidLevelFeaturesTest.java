/*
 * Checks that mid-level PDF objects are written by PdfDocumentWriter in the expected text and
 * rebuilt by ObjectWriter.fromFilePdfObject: annotations, form fields, actions, name tree nodes,
 * path segments and cloned destinations. Helpers turn an object into its written text, write an
 * object with the objects it refers to into a file loaded as a PdfDocument, parse text with
 * ObjectStackParser, and build a dictionary from key/value pairs. Most checks write an object,
 * read it back from a dictionary, parsed text or a loaded file, and compare.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfDocumentFeaturesTest;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.PathAction;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.pdfdoc.geometry.PathSegment;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.ObjectCollection;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.stream.FileImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mid-level annotations, form fields and actions as the writer writes them and the reader reads them. */
class MidLevelFeaturesTest {
    /**
     * JUnit supplies a fresh directory per test, where writePdf puts the files that are loaded.
     */
    @TempDir
    File dir;

    /**
     * Writes the object alone, passing null as the first toStream argument, and returns the text
     * of what was written.
     */
    static String write(PdfWritable obj) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        obj.toStream(null, new PdfDocumentWriter(out));
        return PdfWritingTest.text(out);
    }

    /** the object as the writer writes it (object 1) with those it refers to, in a file read back by the project's parser */
    static PdfDocument writeAndLoad(File dir, Object obj) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // Registers obj as the first pending reference, so it becomes object 1;
        // writePendingReferences then writes it and the objects it refers to.
        writer.getReference(obj);
        writer.writePendingReferences();
        String s = PdfWritingTest.text(out);
        // Sized from the number of objects plus one, so each object can be stored at its 1-based
        // number: for "1 0 obj A endobj 2 0 obj B endobj " the split gives 2 parts, an array of 3,
        // and slots 1 and 2.
        String[] objects = new String[s.split(" endobj ").length + 1];
        // The reluctant match takes each body only up to the first " endobj " after it.
        for (Matcher m = Pattern.compile("(\\d+) 0 obj (.*?) endobj ").matcher(s); m.find();) {
            objects[Integer.parseInt(m.group(1))] = m.group(2);
        }
        return PdfDocument.load(null, null, null, new FileImageInputStream(PdfDocumentFeaturesTest.writePdf(dir, objects)), null);
    }

    /** what the project's parser reads from the text */
    static PdfObject parse(String text) throws IOException {
        // ISO-8859-1 maps each character to one byte; run consumes the text and pop returns the
        // last object it built.
        ObjectStackParser p = new ObjectStackParser(null, new ByteArrayImageInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
        p.run();
        return p.pop();
    }

    /**
     * Reads the arguments as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException,
     * and a wrong type throws ClassCastException.
     */
    static PdfDictionary dict(Object... entries) {
        PdfDictionary d = new PdfDictionary();
        for (int i = 0; i < entries.length; i += 2) {
            d.put((String) entries[i], (PdfObject) entries[i + 1]);
        }
        return d;
    }

    @Test
    void annotationsWriteAndRead() throws IOException {
        TextAnnotation note = new TextAnnotation("Hello", "Ann");
        // The rectangle is written as its corners: 10 20, then 10 + 30 and 20 + 40 give 40 60.
        note.setRect(new Rectangle2D.Float(10, 20, 30, 40));
        // the default icon name is hidden (empty), so /Name is an empty name; /Open false is its default and left out
        assertEquals("<</Type /Annot /Contents (Hello)/Name / /Rect [10 20 40 60]/Subtype /Text /T (Ann)>>", write(note));

        // The Rect corners are given in reverse order, and the read rectangle is still at 10,20,
        // 30 by 40; the unknown key X is kept among the extra entries.
        TextAnnotation read = (TextAnnotation) ObjectWriter.fromFilePdfObject(null, dict("Subtype", new PdfName("Text"),
                "Open", new PdfBoolean(true), "Rect", new PdfArray(new PdfObject[] { new PdfNumber(40), new PdfNumber(60),
                        new PdfNumber(10), new PdfNumber(20) }), "T", new PdfString("Bo"), "X", new PdfNumber(1)),
                TextAnnotation.class, true, null);
        assertTrue(read.getOpen());
        assertEquals(new Rectangle2D.Float(10, 20, 30, 40), read.getRect());
        assertEquals("Bo", read.getT());
        assertEquals(1, ((PdfNumber) read.getExtraEntries().get("X")).getIValue());

        // the IC/RD keys of the custom writer are hidden: IC and RD go the plain way, the interior colour as RGB
        CircleAnnotation circle = new CircleAnnotation(new Rectangle2D.Float(0, 0, 5, 5));
        circle.setDrawAsEllipse(true);
        assertEquals("<</Type /Annot /IC [0 0 0]/RD [0 0 0 0]/Rect [0 0 5 5]/Subtype /Circle >>", write(circle));
        // Writing the circle does not mark IC as initialized.
        assertFalse(circle.getInitializedIC());
        // The ellipse setting survives a write and a parse.
        assertTrue(((CircleAnnotation) ObjectWriter.fromFilePdfObject(null, parse(write(circle)), CircleAnnotation.class, true, null))
                .getDrawAsEllipse());

        SoundAnnotation sound = new SoundAnnotation();
        sound.setSound(new Sound());
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // Written through a writer, the sound becomes a reference to object 1 instead of being
        // written inline.
        sound.toStream(null, writer);
        // the sound is an object of its own; its name is the (hidden, empty) default and left out
        assertEquals("<</Type /Annot /Rect [0 0 0 0]/Sound 1 0 R/Subtype /Sound >>", PdfWritingTest.text(out));
        // a sound loaded from a file has its data, and writes its /Length once
        PdfDocument doc = PdfDocument.load(null, null, null, new FileImageInputStream(PdfDocumentFeaturesTest.writePdf(dir, null,
                "<< /Type /Annot /Subtype /Sound /Rect [0 0 0 0] /Sound 2 0 R >>", "<< /R 8000 /Length 4 >>\nstream\nabcd\nendstream")), null);
        // Object 1 of the loaded file is the annotation; its sound, 2 0 R, is resolved through
        // doc.
        Sound loaded = ((SoundAnnotation) ObjectWriter.fromFilePdfObject(doc, new IndirectObject(1, 0), SoundAnnotation.class, true, null)).getSound();
        assertEquals("abcd", new String(loaded.getRawData(), StandardCharsets.ISO_8859_1));
        // The loaded dictionary already holds /Length, yet it is written only once.
        assertEquals("<</R 8000/Length 4>> streamabcdendstream", write(loaded));
        assertEquals(AnnotationSubtype.STAMP, new StampAnnotation().getSubtype());
    }

    @Test
    void formFieldNamesAndFlags() throws IOException {
        // The full name joins the named nodes with dots: root "form", group unnamed, field "name",
        // giving "form.name".
        FieldTreeNode root = new FieldTreeNode();
        root.setT("form");
        FieldTreeNode group = new FieldTreeNode();
        group.setParent(root);
        FormField field = new FormField();
        field.setT("name");
        field.setParent(group);
        assertEquals("form.name", field.getFieldFullName());
        // a form written and read back from a file: its roots, the kids as indirect objects (so each node is written
        // once and a kid's parent is the node that holds it), and the full name through the parents read as nodes
        root.getKids().add(group);
        group.getKids().add(field);
        FieldTree tree = new FieldTree();
        tree.getFields().add(root);
        PdfDocument doc = writeAndLoad(dir, tree);
        FieldTree form = (FieldTree) ObjectWriter.fromFilePdfObject(doc, new IndirectObject(1, 0), FieldTree.class, true, null);
        FieldTreeNode groupBack = (FieldTreeNode) ((FieldTreeNode) form.getFields().get(0)).getKids().get(0);
        FormField fieldBack = (FormField) groupBack.getKids().get(0);
        // The field's parent is the very group object that holds it, not a second copy.
        assertSame(groupBack, fieldBack.getParent());
        assertEquals("form.name", fieldBack.getFieldFullName());

        FormField plain = new FormField();
        plain.setFT(FieldType.TEXT);
        plain.setFf(EnumSet.of(FieldFlag.READ_ONLY, FieldFlag.MULTILINE));
        plain.setQ(Justification.RIGHT_JUSTIFIED);
        plain.setRV("v");
        // Ff 4097 is ReadOnly (1) plus Multiline (4096); TEXT is written as /Tx and right
        // justification as 2.
        assertEquals("<</Type /Annot /FT /Tx /Ff 4097/Q 2/RV (v)/Rect [0 0 0 0]/Subtype /Widget >>", write(plain));
        // read back: the enum written as its number
        assertEquals(Justification.RIGHT_JUSTIFIED, ((FormField) ObjectWriter.fromFilePdfObject(null, parse(write(plain)),
                FormField.class, true, null)).getQ());
        // RV holds either a string or a stream; setting the stream clears the string.
        plain.setRVStream(new PdfStream());
        assertNull(plain.getRV());

        // 4097 is read back as the same two flags, /Ch as CHOICE, and the absent H gives I.
        FormField read = (FormField) ObjectWriter.fromFilePdfObject(null, dict("Ff", new PdfNumber(4097), "FT", new PdfName("Ch")),
                FormField.class, true, null);
        assertEquals(EnumSet.of(FieldFlag.READ_ONLY, FieldFlag.MULTILINE), read.getFf());
        assertEquals(FieldType.CHOICE, read.getFT());
        assertEquals(Highlight.I, read.getH());
    }

    @Test
    void actionsWriteAndRead() throws IOException {
        JavaScriptAction js = new JavaScriptAction("app.alert(1)");
        js.setNext(new NamedAction());
        // The parentheses in the script are escaped with backslashes, and the next action is
        // written inline as a dictionary, not as a reference.
        assertEquals("<</Type /Action /JS (app.alert\\(1\\))/Next <</Type /Action /S /Named >>/S /JavaScript >>", write(js));
        // read back: the next action as the class of its /S
        assertEquals(NamedAction.class, ((JavaScriptAction) ObjectWriter.fromFilePdfObject(null, parse(write(js)),
                JavaScriptAction.class, true, null)).getNext().getClass());

        // The URI is normalised on writing: /a/../b becomes /b.
        SubmitFormAction submit = new SubmitFormAction(URI.create("http://h/a/../b"));
        submit.setFlags(EnumSet.of(FormActionFlag.GET_METHOD, FormActionFlag.XFDF));
        ObjectCollection fields = new ObjectCollection();
        fields.add("f1");
        submit.setFields(fields);
        // the file-system name is hidden (empty)
        assertEquals("<</Type /Action /F <</Type /Filespec /F (http://h/b)/FS / >>/Fields [(f1)]/Flags 40/S /SubmitForm >>", write(submit));
        SubmitFormAction back = (SubmitFormAction) ObjectWriter.fromFilePdfObject(null, parse(write(submit)), SubmitFormAction.class, true, null);
        // The field list and the flag set survive the round trip.
        assertEquals(fields, back.getFields());
        assertEquals(submit.getFlags(), back.getFlags());
        ResetFormAction reset = new ResetFormAction();
        // A new ResetFormAction has no flags, and null cannot be set.
        assertNull(reset.getFlags());
        assertThrows(NullPointerException.class, () -> reset.setFlags(null));

        JavaScriptAction read = (JavaScriptAction) ObjectWriter.fromFilePdfObject(null,
                dict("S", new PdfName("JavaScript"), "JS", new PdfString("x()")), JavaScriptAction.class, true, null);
        assertEquals("x()", read.getJS());
        assertEquals(ActionSubtype.JAVA_SCRIPT, read.getS());
        // actionClass picks the class from the /S name alone.
        assertEquals(NamedAction.class, MLPdfAction.actionClass(null, dict("S", new PdfName("Named"))));
    }

    @Test
    void nameTreeNodeKeysAreHidden() {
        PdfArray kids = new PdfArray(new PdfObject[] { new IndirectObject(3, 0) });
        NameTreeNode node = new NameTreeNode(dict("Kids", kids));
        // Kids, Names and Limits are hidden keys: no entry is found, and the node is no kind at all
        assertNull(node.getKids());
        assertFalse(node.getIsRootNode() || node.getIsIntermediateNode() || node.getIsLeafNode());
        // Kids set directly are seen, and the node counts as a root.
        node.setKids(kids);
        assertTrue(node.getIsRootNode());
        // A node needs a dictionary; an array is refused.
        assertThrows(PdfException.class, () -> new NameTreeNode(new PdfArray()));
        assertThrows(PdfException.class, () -> new NameTreeNode(dict("", new PdfNumber(1))));
    }

    @Test
    void pathsAndQuads() {
        // The quadratic curve from (0,0) through (3,3) to (6,0) becomes a cubic with controls two
        // thirds of the way to (3,3): (2,2) from the start and (4,2) from the end.
        PdfPath path = PathSegment.appendToPdfPath(new PdfPath(), Arrays.asList(PathSegment.moveTo(0, 0),
                PathSegment.curveTo(new PdfPoint(3, 3), new PdfPoint(6, 0)), PathSegment.close()));
        PdfPathOperation curve = path.getPathOperations().get(1);
        assertEquals(PathAction.CURVE, curve.getAction());
        assertEquals(Arrays.asList(new PdfPoint(2, 2), new PdfPoint(4, 2), new PdfPoint(6, 0)), curve.getPoints());
        // Translating (6,0) by (1,1) gives (7,1).
        assertEquals(new PdfPoint(7, 1), PathSegment.lineTo(6, 0).transform(PdfTransform.translate(1, 1)).getDestinationPoint());
        assertEquals(PathSegment.lineTo(1, 2).hashCode(), PathSegment.lineTo(1, 2).hashCode());
        // close has no destination point, so asking for one throws.
        assertThrows(PdfException.class, () -> PathSegment.close().getDestinationPoint());

        PathBuilder b = new PathBuilder();
        // A line with no current point is refused.
        assertThrows(PdfException.class, () -> b.lineTo(1, 1));
        b.moveTo(5, 5);
        // The second moveTo replaces the first, and the second closePath adds nothing, so the
        // builder holds three items: move, curve and close; closing returns the current point to
        // (1,1).
        b.moveTo(1, 1);
        b.curveTo(1, 2, 3, 4, 5, 6);
        assertEquals(new PdfPoint(5, 6), b.getCurrentPoint());
        b.closePath();
        b.closePath();
        assertEquals(3, b.size());
        assertEquals(new PdfPoint(1, 1), b.getCurrentPoint());

        // The corners (0,0), (4,1), (3,5), (-1,2) span x −1 to 4 and y 0 to 5, so the bounds are
        // at (−1,0), 5 by 5.
        Quad q = new Quad(new double[] { 0, 0, 4, 1, 3, 5, -1, 2 });
        assertEquals(new Rectangle2D.Float(-1, 0, 5, 5), q.getBounds());
    }

    @Test
    void clonedDestinationsFollowCopiedPages() throws IOException {
        // The page that a copied page will stand in for.
        PdfPage source = new PdfPage(null, new ObjectReference(4, 0, 0));
        PdfDocumentWriter writer = new PdfDocumentWriter(new MemoryImageOutputStream());
        // One action targets the source page, the other a named destination, "elsewhere", which
        // matches no page.
        PendingAction kept = new PendingAction(new DestinationState(new PageDestination(source)), writer.getCloneServices());
        PendingAction dropped = new PendingAction(new DestinationState(new PageDestination("elsewhere")), writer.getCloneServices());
        PdfCatalog doc = new PdfCatalog();
        PdfPage copy = new PdfPage(null, null);
        // The copy's source proxy is the source page, so writing the document maps the source page
        // to the copy.
        copy.setSourceProxy(source);
        doc.getPages().getKids().add(copy);
        // Writing the document settles both pending actions.
        writer.writeDocument(doc, false);

        // The kept destination now points at the copy; the dropped action is cleared, and neither
        // waits any longer.
        assertSame(copy, ((DestinationState) kept.getA()).getD().getPage());
        assertFalse(kept.getDelayWriting());
        assertNull(dropped.getA());
        assertFalse(dropped.getDelayWriting());
    }
}
