/*
 * A two-step checking contract: first build a context with makeRepairContext, then call validate
 * with it to fill a problem list.
 */
package com.ixleza.validation;

/** Something that checks itself and reports its problems. */
public interface Validatable {
    /** the context that {@link #validate} needs, made from the document or from the caller's context */
    RepairContext makeRepairContext(Object root);

    void validate(ProblemList problems, RepairContext context);
}
