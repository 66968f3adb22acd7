/*
 * A repair step that subclasses implement; it receives the problem and its context.
 */
package com.ixleza.validation;

/** The repair of one problem. */
public abstract class ReparationMechanism<S, C> {
    public abstract void task(Problem<S, C> problem, C context);
}
