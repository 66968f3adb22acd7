/*
 * Holds one int of PdfProperty flags that is passed along while entries are written.
 */
package com.ixleza.pdfdoc.midlevel;

/** Options handed down while an object's entries are written: the {@link PdfProperty} flags of the entry. */
public class FieldProperties {
    private int flags;

    public FieldProperties() {
    }

    /**
     * Copies the flags, so a callee can change its copy without changing the caller's.
     */
    public FieldProperties(FieldProperties source) {
        flags = source.flags;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
