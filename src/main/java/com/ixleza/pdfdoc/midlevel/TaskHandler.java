/*
 * A single callback that receives the clone services along with the event it is handling.
 */
package com.ixleza.pdfdoc.midlevel;

/** Work registered with {@link CloneServices} for a phase of copying pages; true when it has run. */
public interface TaskHandler<T> {
    boolean task(CloneServices services, TaskEvent<T> event);
}
