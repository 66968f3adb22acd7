/*
 * Names a problem in the object model and passes its name and consequences to BaseProblem
 * unchanged.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

/** A problem found in the mid-level object model. */
public class StructureProblem extends BaseProblem {
    public StructureProblem(String name, Object consequences) {
        super(name, consequences);
    }
}
