package com.ixleza.pdfdoc.internals;

import java.util.ArrayList;

/** A PDF array being written; its items are written as the writer writes any value. */
public class ObjectArray extends ArrayList<Object> {
}
