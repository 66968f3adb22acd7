/*
 * Keeps mixed array elements in insertion order, as strings or as objects.
 */
package com.ixleza.pdfdoc.internals;

import java.util.ArrayList;

/** An array entry whose elements are names (strings) or objects written as references. */
public class ObjectCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
