/*
 * Wraps a MethodDelegate as a PDF object of type PROCEDURE. execute hands the ObjectStackParser to
 * the delegate, and the terminal flag, fixed at construction, tells the caller whether that call
 * ends the parser's run.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.MethodDelegate;

/** An executable keyword: runs its delegate with the parser as the argument. */
public class ProcedureObject extends PdfObject {
    private final MethodDelegate delegate;
    private final boolean terminal;

    public ProcedureObject(MethodDelegate delegate, boolean terminal) {
        this.delegate = delegate;
        this.terminal = terminal;
    }

    public void execute(ObjectStackParser parser) {
        delegate.invoke(parser);
    }

    /** true when running this procedure ends the parser's run */
    public final boolean isTerminal() {
        return terminal;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.PROCEDURE;
    }
}
