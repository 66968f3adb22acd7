/*
 * The three fields are set once in the constructor and never change afterwards; none is checked
 * for null, so any of them may be null.
 */
package com.ixleza.pdfdoc.midlevel;

/** A phase reached while copying pages: the phase, what the task was registered with, and who reached it. */
public class TaskEvent<T> {
    public final CloneTaskPhase eventType;
    public final T memo;
    public final Object sender;

    public TaskEvent(CloneTaskPhase eventType, T memo, Object sender) {
        this.eventType = eventType;
        this.memo = memo;
        this.sender = sender;
    }
}
