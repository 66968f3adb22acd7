/*
 * Wraps one document object for repair-time validation: the constructor keeps the object and picks
 * an adapter matching its runtime type, and page count and repair options are then read through
 * that adapter. Subclasses decide for each problem whether to repair it, through
 * repairThisProblem. reportProblem turns a yes into a fired problem event plus an entry in the
 * caller's problem list. Messages for argument errors come from a static string table built when
 * the class loads.
 */
package com.ixleza.pdfdoc;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.digitalsignatures.PdfDocumentSigner;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;

@AtalaInternal
public abstract class DocumentRepairContext extends RepairContext {
    /**
     * Rejects null, then tests the document against three supported types in a fixed order, and
     * the first non-null cast decides the adapter. An object matching none is rejected with a
     * message ending in its class name, so delegate is set whenever construction returns.
     */
    public DocumentRepairContext(Object doc) {
        if (doc == null)
            throw new IllegalArgumentException(strings[2]);
        document = doc;
        PdfDocument midDoc = TypeCast.as(doc, PdfDocument.class);
        if (midDoc != null) {
            delegate = new PdfDocumentAdapter(midDoc);
            return;
        }
        PdfGeneratedDocument genDoc = TypeCast.as(doc, PdfGeneratedDocument.class);
        if (genDoc != null) {
            delegate = new PdfGeneratedAdapter(genDoc);
            return;
        }
        PdfDocumentSigner signer = TypeCast.as(doc, PdfDocumentSigner.class);
        if (signer != null) {
            delegate = new PdfSignerAdapter(signer);
            return;
        }
        throw new IllegalArgumentException(strings[3] + doc.getClass().getName());
    }

    /**
     * Goes through the adapter chosen in the constructor, so the count comes from whichever
     * document type was wrapped.
     */
    public final int getPageCount() {
        return delegate.getPageCount();
    }

    /**
     * Returns the object exactly as passed to the constructor, not the adapter around it.
     */
    public final Object getDoc() {
        return document;
    }

    public final RepairOptions getRepairOptions() {
        return delegate.getRepairOptions();
    }

    /**
     * Returns true only when the problem is both accepted for repair and recorded. A null item or
     * problem throws, while missing repair options or a false from repairThisProblem return false
     * with nothing fired or added. For example, with options present and repairThisProblem
     * answering true, the options fire the event and problemList grows by one.
     */
    public final boolean reportProblem(Object item, BaseProblem problem,
            ProblemList problemList) {
        if (item == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (problem == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        ProblemEvent evt = new ProblemEvent(this, problem);
        // getRepairOptions asks the adapter each time, so the options are fetched again for the
        // repair decision and again for firing.
        if (getRepairOptions() == null)
            return false;
        if (!repairThisProblem(item, problem, getRepairOptions()))
            return false;
        // Firing happens before the problem joins the list, so listeners run before the problem is
        // recorded.
        getRepairOptions().fireProblemEncountered(evt);
        problemList.add(problem);
        return true;
    }

    /**
     * Subclass hook that receives the non-null item and problem plus non-null repair options; its
     * answer alone decides whether reportProblem fires and records the problem.
     */
    protected abstract boolean repairThisProblem(Object item,
            BaseProblem problem,
            RepairOptions repairOptions);

    /**
     * The caller's object, kept as given so getDoc can hand it back.
     */
    private Object           document;
    /**
     * Package-visible adapter set once in the constructor; every page-count and repair-options
     * query goes through it.
     */
    DocumentAdapter delegate;

    private static final String[] strings;
    
    // decodes the string table
    static {
        // Four slots, filled in the order 0, 1, 2, 3 by successive passes of the loop below and
        // published to strings only after the last one.
        String[] table = new String[4];
        String[] target = table;
        int index = 0;
        String s = "";
        int step = -1;
        // Each pass handles one entry: current records which entry this is, with -1 for the first,
        // and the switch below uses it to choose the next slot and step.
        decode: while (true) {
            int current = step;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // A one-character input starts at the XOR step; any other length starts at the end
            // check, which sends it to the XOR step while characters remain.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key cycles through five values by position, so positions 0 and 5
                        // share a key and position 7 uses the key for 7 % 5 = 2.
                        switch (pos % 5) {
                            case 0:
                                key = 107;
                                break;
                            case 1:
                                key = 30;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 112;
                                break;
                        }
                        // Each character is replaced in place by itself XOR the key; the break
                        // then returns after this one character, so the buffer is processed left
                        // to right one character per trip.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                // Once pos has reached end, every character has been handled and the buffer
                // becomes an interned string for the current slot.
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
                    // Pass -1 fills slot 0 and moves to slot 1 with step 0. Step 0 then moves to
                    // slot 2 and step 1 to slot 3, and step 2 stores the last entry and leaves the
                    // loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            s = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            s = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            // strings is assigned only here, once all four slots hold values.
                            strings = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            s = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
