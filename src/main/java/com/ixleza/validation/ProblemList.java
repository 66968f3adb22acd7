/*
 * A plain ArrayList of problems under its own type, passed to Validatable.validate.
 */
package com.ixleza.validation;

import java.util.ArrayList;

/** The problems found while validating. */
public class ProblemList extends ArrayList<BaseProblem> {
    private static final long serialVersionUID = 1L;
}
