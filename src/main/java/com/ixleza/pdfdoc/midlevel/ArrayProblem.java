/*
 * Reports a named problem with its consequences through BaseProblem and adds nothing of its own.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

/** A problem found in the mid-level object model. */
public class ArrayProblem extends BaseProblem {
    public ArrayProblem(String name, Object consequences) {
        super(name, consequences);
    }
}
