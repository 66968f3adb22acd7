/*
 * Adds the object a problem was found on. The type parameter C is not used here and is carried for
 * subclasses such as RepairableProblem.
 */
package com.ixleza.validation;

/** A problem with the object it was found on. */
public class Problem<S, C> extends BaseProblem {
    private final S source;

    public Problem(S source, String name, Object consequences) {
        super(name, consequences);
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
