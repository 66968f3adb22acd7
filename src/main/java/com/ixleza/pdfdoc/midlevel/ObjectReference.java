/*
 * Records where an indirect object lives, by byte offset or by the object stream holding it, with
 * a free flag and the object once loaded; equality and hashing use only number and generation, so
 * entries for the same object match in maps whatever their other state.
 */
package com.ixleza.pdfdoc.midlevel;

/** An entry of the cross-reference table: where an object is, and the object once it is loaded. */
public class ObjectReference {
    private final int id;
    private final int generation;
    private long offset;
    /**
     * -1 means the object is not inside an object stream.
     */
    private int streamID = -1;
    private boolean isFree;
    private PdfObject obj;

    public ObjectReference(int id, long offset, int generation) {
        this.id = id;
        this.offset = offset;
        this.generation = generation;
    }

    public final int getID() {
        return id;
    }

    public final int getGeneration() {
        return generation;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    /** the object stream that holds this object, or -1 */
    public final int getStreamID() {
        return streamID;
    }

    public final void setStreamID(int streamID) {
        this.streamID = streamID;
    }

    public final boolean getIsFree() {
        return isFree;
    }

    public final void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /** true while the object is registered with a writer but not written yet */
    public final boolean isUnwritten() {
        // Example: offset -1, stream id -1 and not free gives true; after setOffset(120) it gives
        // false. writeObject uses this to choose between defining an object and citing it.
        return offset < 0 && streamID < 0 && !isFree;
    }

    public final PdfObject getObj() {
        return obj;
    }

    public final void setObj(PdfObject obj) {
        this.obj = obj;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectReference && ((ObjectReference) o).id == id
                && ((ObjectReference) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return id * 31 + generation;
    }
}
