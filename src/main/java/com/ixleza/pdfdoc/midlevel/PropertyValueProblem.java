/*
 * Adds nothing to PropertyProblem beyond its type, which marks the problem as one about a value.
 */
package com.ixleza.pdfdoc.midlevel;

/** A property whose value is wrong (rather than missing or misplaced). */
public class PropertyValueProblem extends PropertyProblem {
    public PropertyValueProblem(String name, Object consequences) {
        super(name, consequences);
    }
}
