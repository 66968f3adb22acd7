package com.ixleza.pdfdoc.midlevel;

/** Options handed down while an object's entries are written. */
public class FieldProperties {
    private int flags;

    public FieldProperties() {
    }

    public FieldProperties(FieldProperties other) {
        flags = other.flags;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
