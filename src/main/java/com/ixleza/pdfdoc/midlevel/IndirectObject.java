/*
 * Pairs an object number and generation with the object they refer to, loading that object from a
 * document on first use and keeping it afterwards.
 */
package com.ixleza.pdfdoc.midlevel;

/**
 * An indirect object: the definition {@code id gen obj ... endobj} holds its object;
 * the reference {@code id gen R} holds none until it is loaded.
 */
public class IndirectObject extends PdfObject {
    private final int id;
    private final int generation;
    private PdfObject object;

    public IndirectObject(int id, int generation) {
        this.id = id;
        this.generation = generation;
    }

    public final int getId() {
        return id;
    }

    public final int getGeneration() {
        return generation;
    }

    /** the object defined here; if there is none yet and a document is given, it is loaded from there */
    public final PdfObject getObject(PdfDocument document) {
        if (object == null && document != null) {
            // Once loaded, the object is kept and later calls skip the document. With a null
            // document, an object that was never loaded stays null.
            object = (PdfObject) document.getObject(id, generation, PdfObject.class);
        }
        return object;
    }

    public final void setObject(PdfObject object) {
        this.object = object;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.OBJECT_DEF;
    }

    @Override
    public String toString() {
        // Always returns the reference form, for example "12 0 R", even when the object is held.
        return id + " " + generation + " R";
    }
}
