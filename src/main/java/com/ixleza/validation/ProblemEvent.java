/*
 * Event that delivers one problem to listeners. The problem field is transient, so after
 * serialization a restored event returns null from getProblem.
 */
package com.ixleza.validation;

import java.util.EventObject;

/** Tells that a problem was found. */
public class ProblemEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final transient BaseProblem problem;

    public ProblemEvent(Object source, BaseProblem problem) {
        super(source);
        this.problem = problem;
    }

    public final BaseProblem getProblem() {
        return problem;
    }
}
