/*
 * Decides, for a problem found while checking a PDF document, whether the problem is acceptable
 * (isProblemAllowable) and whether it should be repaired (repairClassifier). In both, a selector
 * supplied in the options can override the built-in rules. Acceptance dispatches on the problem's
 * type to a per-kind resolver. That resolver turns a boolean option from the matching options
 * group into ACCEPT or REJECT by comparing the problem name with entries of lookupStrings. Repair
 * instead compares the problem's consequence severity with a maximum from the options.
 */
package com.ixleza.pdfdoc.midlevel.repair;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PropertyProblem;
import com.ixleza.pdfdoc.midlevel.ArrayProblem;
import com.ixleza.pdfdoc.midlevel.PropertyValueProblem;
import com.ixleza.pdfdoc.midlevel.StructureProblem;
import com.ixleza.pdfdoc.repair.ArrayRepairOptions;
import com.ixleza.pdfdoc.repair.ProblemAction;
import com.ixleza.pdfdoc.repair.PropertyRepairOptions;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.pdfdoc.repair.StructureRepairOptions;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.BaseProblem;

/**
 * This class is responsible for mapping problems to acceptance/rejection or action categories.
 */
@AtalaInternal
public class RepairProblemClassifier
{
    public static ProblemAction isProblemAllowable(PdfDocument doc, RepairOptions options, Object toCheck, BaseProblem problem)
    {
        // Null options reject outright. Otherwise the selector gets the first say, and a DEFAULT
        // answer (or no selector) falls through to the type-based rules below.
        ProblemAction action = (options == null) ? ProblemAction.REJECT :
            (options.getProblemSelector() != null) ? options.getProblemSelector().select(toCheck, problem) : ProblemAction.DEFAULT;

        if (action != ProblemAction.DEFAULT)
            return action;

        // Checks run in this order and the first matching type wins, so a problem that is an
        // instance of several of these types goes to the earliest branch.
        PropertyValueProblem pvp = TypeCast.as(problem, PropertyValueProblem.class);
        if (pvp != null)
            return acceptPropertyValueProblem(doc, options.getPropertyOptions(), toCheck, pvp);

        PropertyProblem pp = TypeCast.as(problem, PropertyProblem.class);
        if (pp != null)
            return acceptPropertyProblem(doc, options.getPropertyOptions(), toCheck, pp);

        StructureProblem sp = TypeCast.as(problem, StructureProblem.class);
        if (sp != null)
            return resolveStructureProblem(doc, options.getStructureOptions(), toCheck, sp);

        ArrayProblem ap = TypeCast.as(problem, ArrayProblem.class);
        if (ap != null)
            return resolveArrayProblem(doc, options.getArrayOptions(), toCheck, ap);

        // Problems of none of the four types are matched by a substring of their runtime class
        // name; those whose class name does not contain it are rejected.
        Class c = problem.getClass();
        if (c.getName().contains(lookupStrings[5]))
            return resolveNameTreeProblem(doc, options.getStructureOptions(), toCheck, problem);

        return ProblemAction.REJECT;
    }

    /**
     * Turns an option flag into a decision: true gives ACCEPT, false gives REJECT.
     */
    private static ProblemAction toProblemAction(boolean b)
    {
        return b ? ProblemAction.ACCEPT : ProblemAction.REJECT;
    }

    /**
     * Chooses the option by problem name: one name follows getRepairNameTrees, and two others
     * follow getAllowPartialNameTrees.
     */
    private static ProblemAction resolveNameTreeProblem(PdfDocument doc, StructureRepairOptions options, Object toCheck, BaseProblem problem)
    {
        if (problem.getName().equals(lookupStrings[2]))
        {
            return toProblemAction(options.getRepairNameTrees());
        }
        else if (problem.getName().equals(lookupStrings[3]) ||
            problem.getName().equals(lookupStrings[4]))
        {
            return toProblemAction(options.getAllowPartialNameTrees());
        }

        // Any other name reaching this resolver is accepted whatever the options say.
        return ProblemAction.ACCEPT;
    }

    /**
     * Maps an array problem to an action.
     * @param doc Document.
     * @param options Options.
     * @param toCheck Thing being checked.
     * @param ap Problem.
     * @return Action
     */
    private static ProblemAction resolveArrayProblem(PdfDocument doc, ArrayRepairOptions options, Object toCheck, ArrayProblem ap)
    {
        // Only one array problem name is recognized; any other name throws PdfException instead of
        // returning a decision, so a new array problem needs its own branch here.
        if (ap.getName().equals(lookupStrings[0]))
            return toProblemAction(options.getRepairDamagedElements());
        else
            throw new PdfException(lookupStrings[1]);
    }

    /**
     * Each of three structure problem names is tied to its own option flag; an unrecognized name
     * throws PdfException.
     */
    private static ProblemAction resolveStructureProblem(PdfDocument doc, StructureRepairOptions options, Object toCheck, StructureProblem sp)
    {
        if (sp.getName().equals(lookupStrings[7]))
            return toProblemAction(options.getRestoreOrphanedPages());
        else if (sp.getName().equals(lookupStrings[8]))
            return toProblemAction(options.getRebuildCrossReferenceTable());
        else if (sp.getName().equals(lookupStrings[6]))
            return toProblemAction(options.getCorrectInvalidDataStreamLengths());
        else
            throw new PdfException(lookupStrings[9]);
    }

    /**
     * Property problems are always accepted.
     * @param doc Document.
     * @param options Options.
     * @param toCheck Thing being checked
     * @param pp property problem
     * @return Action
     */
    private static ProblemAction acceptPropertyProblem(PdfDocument doc, PropertyRepairOptions options, Object toCheck, PropertyProblem pp)
    {
        return ProblemAction.ACCEPT;
    }

    /**
     * Property value problems are always accepted.
     * @param doc Document.
     * @param options Options.
     * @param toCheck Thing being checked.
     * @param pvp Problem
     * @return Action
     */
    private static ProblemAction acceptPropertyValueProblem(PdfDocument doc, PropertyRepairOptions options, Object toCheck, PropertyValueProblem pvp)
    {
        return ProblemAction.ACCEPT;
    }

    /**
     * Works like isProblemAllowable but yields a RepairAction. Unlike acceptance, null options
     * here mean REPAIR rather than rejection.
     */
    public static RepairAction repairClassifier(PdfDocument doc, RepairOptions options, Object toCheck, BaseProblem problem)
    {
        if (options == null)
            return RepairAction.REPAIR;

        RepairAction action = (options.getRepairSelector() != null) ? options.getRepairSelector().select(toCheck, problem) : RepairAction.DEFAULT;

        if (action != RepairAction.DEFAULT)
            return action;

        PdfRepairConsequences rc = TypeCast.as(problem.getConsequences(), PdfRepairConsequences.class);
        if (rc == null)
        {
            // no consequences known: repair by default
            return RepairAction.REPAIR;
        }


        // Repair is refused only when isMoreSevereThan reports the severity as exceeding the
        // options' maximum; otherwise the problem is repaired.
        if (rc.getSeverity().isMoreSevereThan(options.getMaximumAllowableSeverity()))
        {
            action = RepairAction.NO_REPAIR;
        }
        else
        {
            action = RepairAction.REPAIR;
        }
        return action;
    }

    /**
     * Holds problem names, a class-name fragment and the messages passed to the thrown
     * PdfExceptions, all read by fixed index, so reordering the array breaks every lookup.
     */
    private static final String[] lookupStrings;

    /**
     * Fills lookupStrings once, when the class is initialized, before any of the methods above can
     * read it.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            // XOR-decode each character with a rotating five-value key
            boolean decodeNext = length == 1;
            while (true)
            {
                // Passes alternate between transforming the character at pos and then advancing,
                // and checking whether pos has reached the end. Every character is therefore
                // transformed exactly once: a three-character entry is handled at positions 0, 1
                // and 2, and then the loop stops.
                if (decodeNext)
                {
                    int key;
                    // The key repeats every five positions, so position 7 uses the same key as
                    // position 2.
                    switch (pos % 5)
                    {
                        case 0:
                            key = 67;
                            break;
                        case 1:
                            key = 59;
                            break;
                        case 2:
                            key = 104;
                            break;
                        case 3:
                            key = 20;
                            break;
                        default:
                            key = 43;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if (length <= pos)
                    break;
                decodeNext = true;
            }
            // Interning makes each result the canonical instance of its value.
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
