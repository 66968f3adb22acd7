/*
 * Root of the problem types: it holds a name and an untyped consequences object, both fixed at
 * construction, and its subclasses add a source, a context and a repair.
 */
package com.ixleza.validation;

/** A problem found while validating: its name and what it leads to. */
public class BaseProblem {
    private final String name;
    private final Object consequences;

    public BaseProblem(String name, Object consequences) {
        this.name = name;
        this.consequences = consequences;
    }

    public String getName() {
        return name;
    }

    public Object getConsequences() {
        return consequences;
    }
}
