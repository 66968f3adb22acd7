/*
 * Tests the repair layer in three parts. RepairProblemClassifier decides from RepairOptions and
 * optional selector callbacks whether a problem is accepted, rejected or thrown, and whether it is
 * repaired. ObjectRepairHandler serves as the procedures and termination of a RepairParser over a
 * small file, and the repair tasks patch a dictionary entry or reload a whole document. Input
 * files come from write(), which places the text in the test's temporary directory.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.repair.RepairProblemClassifier;
import com.ixleza.pdfdoc.repair.ObjectRepairHandler;
import com.ixleza.pdfdoc.repair.ProblemAction;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.pdfdoc.repair.RepairParser;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.Problem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The problem names, handler keys and dictionary keys are hidden, so they are all "". */
class RepairTest {
    @TempDir
    File dir;

    /**
     * Every call writes the same file name, so a new call replaces the previous text; the returned
     * stream reads the file just written.
     */
    ImageInputStream write(String text) throws IOException {
        File f = new File(dir, "r.pdf");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return new FileImageInputStream(f);
    }

    @Test
    void classifiesProblemsByPolicy() {
        RepairOptions o = new RepairOptions();
        BaseProblem structure = new StructureProblem("x", null);
        // Without options a structure problem is rejected outright; with default options a
        // property value problem is accepted, while structure and array problems raise
        // PdfException.
        assertEquals(ProblemAction.REJECT, RepairProblemClassifier.isProblemAllowable(null, null, null, structure));
        assertEquals(ProblemAction.ACCEPT, RepairProblemClassifier.isProblemAllowable(null, o, null, new PropertyValueProblem("x", null)));
        assertThrows(PdfException.class, () -> RepairProblemClassifier.isProblemAllowable(null, o, null, structure));
        assertThrows(PdfException.class, () -> RepairProblemClassifier.isProblemAllowable(null, o, null, new ArrayProblem("x", null)));
        // every other problem is taken for a name-tree problem; only the empty name reaches the option
        o.getStructureOptions().setRepairNameTrees(false);
        assertEquals(ProblemAction.REJECT, RepairProblemClassifier.isProblemAllowable(null, o, null, new BaseProblem("", null)));
        assertEquals(ProblemAction.ACCEPT, RepairProblemClassifier.isProblemAllowable(null, o, null, new BaseProblem("x", null)));
        // Once a problem selector is set, its answer is what the classifier returns, here
        // rejecting a property problem.
        o.setProblemSelector((item, p) -> ProblemAction.REJECT);
        assertEquals(ProblemAction.REJECT, RepairProblemClassifier.isProblemAllowable(null, o, null, new PropertyProblem("x", null)));

        // Severity only limits repair when a problem carries consequences: with no options, or no
        // consequences, the answer is REPAIR; with MINOR as the ceiling a minor consequence is
        // repaired and a serious one is not.
        o.setMaximumAllowableSeverity(PdfRepairConsequences.Severity.MINOR);
        assertEquals(RepairAction.REPAIR, RepairProblemClassifier.repairClassifier(null, null, null, structure));
        assertEquals(RepairAction.REPAIR, RepairProblemClassifier.repairClassifier(null, o, null, structure));
        assertEquals(RepairAction.REPAIR, RepairProblemClassifier.repairClassifier(null, o, null,
                new BaseProblem("x", PdfRepairConsequences.minor(""))));
        assertEquals(RepairAction.NO_REPAIR, RepairProblemClassifier.repairClassifier(null, o, null,
                new BaseProblem("x", PdfRepairConsequences.serious(""))));
        // The repair selector takes precedence over severity, refusing even the structure problem
        // that was repaired just above.
        o.setRepairSelector((item, p) -> RepairAction.NO_REPAIR);
        assertEquals(RepairAction.NO_REPAIR, RepairProblemClassifier.repairClassifier(null, o, null, structure));
    }

    @Test
    void repairHandlerParsesThroughTheStandardProcedures() throws IOException {
        ObjectRepairHandler handler = new ObjectRepairHandler();
        // The handler serves as both the parser's procedure set and its termination, so one run
        // parses the indirect object and leaves it on the stack.
        RepairParser parser = new RepairParser(null, write("1 0 obj << /A [2] >> endobj"));
        parser.setProcs(handler);
        handler.setTermination(parser);
        assertTrue(parser.run());
        // The popped indirect object's dictionary holds /A as a one-element array, and no byte
        // range was marked invalid.
        PdfDictionary d = (PdfDictionary) ((IndirectObject) parser.pop()).getObject(null);
        assertEquals(1, ((PdfArray) d.get("A")).length());
        assertTrue(handler.getInvalidRanges().isEmpty());
    }

    @Test
    void repairHandlerEndsAtOuterDictionaryAndFindsStreamLength() throws IOException {
        ObjectRepairHandler handler = new ObjectRepairHandler();
        RepairParser parser = new RepairParser(null, write("[ 5 ]\nstream\nabcd\nendstream"));
        handler.setTermination(parser);
        // Calling the handler directly builds nested dictionaries on the parser stack; the pushed
        // name K becomes the inner dictionary's key when the outer one ends.
        handler.dictBegin(parser);
        parser.push(new PdfName("K"));
        handler.dictBegin(parser);
        handler.dictEnd(parser);
        handler.dictEnd(parser);
        // the outer dictionary ended the nesting: the next run stops after its first procedure
        assertTrue(parser.run());
        // After the run a mark lies on top of the stack; once it is popped, the finished outer
        // dictionary is at index 0.
        assertEquals(PdfObjectType.MARK, parser.pop().getType());
        PdfDictionary d = (PdfDictionary) parser.index(0);
        assertEquals(PdfObjectType.DICTIONARY, d.get("K").getType());

        // Offset 12 is the newline after stream, since [ 5 ] and its newline take 0 to 5 and
        // stream takes 6 to 11. streamBegin consumes that newline, records the data start as 13
        // and a length of 4 for abcd before the newline at 17, and the dictionary becomes a
        // stream.
        parser.getScanner().seekTo(12);
        handler.streamBegin(parser);
        assertEquals(PdfObjectType.STREAM, d.getType());
        assertEquals(13, d.getStreamStart());
        assertEquals(4, ((PdfNumber) d.get("")).getIValue());
    }

    @Test
    void repairTasksPatchEntriesAndReloadTheDocument() throws IOException {
        PdfDictionary d = new PdfDictionary();
        // IntegerValueRepair stores 12 into the dictionary it was built with, even with both task
        // arguments null.
        new IntegerValueRepair(null, d, 12).task(null, null);
        assertEquals(12, ((PdfNumber) d.get("")).getIValue());
        AtomicReference<Object> result = new AtomicReference<Object>();
        // StringValueRepair writes the prepared value into the problem's dictionary as a name and
        // also publishes it through the result reference.
        new StringValueRepair(new AtomicReference<Object>("Fixed"), result).task(new Problem<PdfDictionary, com.ixleza.validation.RepairContext>(d, "", null), null);
        assertEquals("Fixed", ((PdfName) d.get("")).getValue());
        assertEquals("Fixed", result.get());

        // The loaded document lands in the one-element array; the replacement changes the stream
        // dictionary's key and declared length, yet the trailer still reads as 7 objects.
        PdfDocument[] results = new PdfDocument[1];
        String pdf = PdfParsingTest.xrefStreamPdf("1.4").replace("<< /Len 7 >>\nstream", "<</Length 9>>stream");
        new DocumentLoadRepair(results, null, null, new RepairOptions(), new ImageInputStream[] { write(pdf) }).task(null, null);
        assertEquals(7, results[0].getTrailer().getSize());
        // objects go through a RepairParser and an ObjectRepairHandler, whose keys are hidden: the standard procedures
        // take the wrong /Length (9 for 3 bytes), and the parse stops at the rest of "endstream"
        assertThrows(PdfException.class, () -> results[0].getObject(3, 0, PdfObject.class));
    }
}
