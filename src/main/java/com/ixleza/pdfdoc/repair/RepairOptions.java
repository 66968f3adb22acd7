/*
 * Holds the settings a repair pass reads: optional caller selectors for accepting and repairing
 * problems, three groups of sub-options, a severity ceiling that starts at SERIOUS, and a list of
 * listeners. The sub-option objects are created once and handed out by reference, so callers
 * configure them by changing the objects the getters return; the fields themselves are never
 * replaced. fireProblemEncountered passes each event to every listener in the order the listeners
 * were added.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.ProblemEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Which problems of a damaged document are accepted and which are repaired. */
public class RepairOptions {
    /**
     * Both selectors are null until set, and their getters then return null, so any reader must
     * handle a missing selector.
     */
    private ProblemSelector problemSelector;
    private RepairSelector repairSelector;
    private final PropertyRepairOptions propertyOptions = new PropertyRepairOptions();
    private final StructureRepairOptions structureOptions = new StructureRepairOptions();
    private final ArrayRepairOptions arrayOptions = new ArrayRepairOptions();
    private PdfRepairConsequences.Severity maximumAllowableSeverity = PdfRepairConsequences.Severity.SERIOUS;
    private final List<Consumer<ProblemEvent>> problemListeners = new ArrayList<Consumer<ProblemEvent>>();

    /** is told of every problem that is reported for repair */
    public final void addProblemListener(Consumer<ProblemEvent> listener) {
        problemListeners.add(listener);
    }

    public final void fireProblemEncountered(ProblemEvent event) {
        // Listeners run one after another on the calling thread; an exception thrown by one stops
        // the later listeners from receiving the event.
        for (Consumer<ProblemEvent> l : problemListeners) {
            l.accept(event);
        }
    }

    public final ProblemSelector getProblemSelector() {
        return problemSelector;
    }

    public final void setProblemSelector(ProblemSelector value) {
        problemSelector = value;
    }

    public final RepairSelector getRepairSelector() {
        return repairSelector;
    }

    public final void setRepairSelector(RepairSelector value) {
        repairSelector = value;
    }

    public final PropertyRepairOptions getPropertyOptions() {
        return propertyOptions;
    }

    public final StructureRepairOptions getStructureOptions() {
        return structureOptions;
    }

    public final ArrayRepairOptions getArrayOptions() {
        return arrayOptions;
    }

    /** problems more severe than this are not repaired */
    public final PdfRepairConsequences.Severity getMaximumAllowableSeverity() {
        return maximumAllowableSeverity;
    }

    public final void setMaximumAllowableSeverity(PdfRepairConsequences.Severity value) {
        maximumAllowableSeverity = value;
    }
}
