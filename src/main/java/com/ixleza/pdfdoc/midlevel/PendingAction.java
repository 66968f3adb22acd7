/*
 * Wraps an action copied with a page so that it is written late. The constructor marks it for
 * delayed writing and registers a PageDestinationTask with the clone services, which later reads
 * and replaces the action through getA and setA.
 */
package com.ixleza.pdfdoc.midlevel;

/**
 * An action copied with a page, held back from writing until the catalog is complete; then
 * its destination is pointed at the copied page, or the action is dropped (see PageDestinationTask).
 */
public class PendingAction extends DelayWritable {
    private Object action;

    public PendingAction(DestinationState action, CloneServices services) {
        this.action = action;
        setDelayWriting(true);
        services.registerTask(new PageDestinationTask(this, AccessTag.INSTANCE), this);
    }

    public final Object getA() {
        return action;
    }

    public final void setA(Object value) {
        action = value;
    }
}
