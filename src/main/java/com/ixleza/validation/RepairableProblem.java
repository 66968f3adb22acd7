/*
 * A problem that can mend itself: it stores the context and mechanism given when it was found, and
 * repair hands both this problem and that context to the mechanism.
 */
package com.ixleza.validation;

/** A problem with its description, the context it was found in and the repair that mends it. */
public class RepairableProblem<S, C> extends Problem<S, C> {
    private final String description;
    private final C context;
    private final ReparationMechanism<S, C> repair;

    public RepairableProblem(S source, String name, String description, Object consequences, C context,
            ReparationMechanism<S, C> repair) {
        super(source, name, consequences);
        this.description = description;
        this.context = context;
        this.repair = repair;
    }

    public final String getDescription() {
        return description;
    }

    /** mends the problem on its source */
    public final void repair() {
        // Runs the mechanism on every call; nothing records that a repair has already happened.
        repair.task(this, context);
    }
}
