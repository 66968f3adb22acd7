/*
 * Passes a problem's name and consequences unchanged to BaseProblem.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;

/** A problem found in the mid-level object model. */
public class PropertyProblem extends BaseProblem {
    public PropertyProblem(String name, Object consequences) {
        super(name, consequences);
    }
}
