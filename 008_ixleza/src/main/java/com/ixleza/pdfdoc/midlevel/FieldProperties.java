package com.ixleza.pdfdoc.midlevel;

/** Options handed down while an object's entries are written. */
public class FieldProperties {
}
