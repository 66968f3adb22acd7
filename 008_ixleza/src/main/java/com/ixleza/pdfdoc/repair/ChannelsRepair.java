package com.ixleza.pdfdoc.repair;

/** A range of file bytes, from a start offset to where it was last extended. */
public class ChannelsRepair {
    private final long start;
    private long end;

    public ChannelsRepair(long start) {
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
