/*
 * Tracks a span of file bytes: the start is fixed at construction, the end moves with each
 * extendTo call, and the length is end minus start, zero until the first extension.
 */
package com.ixleza.pdfdoc.repair;

/** A range of file bytes, from a start offset to where it was last extended. */
public class ByteRange {
    private final long start;
    private long end;

    public ByteRange(long start) {
        this.start = start;
        this.end = start;
    }

    public final void extendTo(long position) {
        end = position;
    }

    public final long getStart() {
        return start;
    }

    public final long getLength() {
        return end - start;
    }
}
