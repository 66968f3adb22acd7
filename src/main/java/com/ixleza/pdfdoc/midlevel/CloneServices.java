/*
 * Keeps two separate queues of work registered during writing. Handler tasks are offered every
 * phase until they report done. Deferred tasks run once, at the end-of-file phase.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Tasks registered while a document is written, run at a later phase. */
public class CloneServices {
    private final List<DeferredTask<?>> deferredTasks = new ArrayList<DeferredTask<?>>();
    private final List<TaskEvent<?>> tasks = new ArrayList<TaskEvent<?>>();

    public void registerDeferredTask(DeferredTask<?> task) {
        deferredTasks.add(task);
    }

    /** registers a task that runs at the phases it accepts, with its memo */
    public <T> void registerTask(TaskHandler<T> handler, T memo) {
        tasks.add(new TaskEvent<T>(null, memo, handler));
    }

    /** offers the phase to every registered task; a task that has run is dropped */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void processTasks(CloneTaskPhase phase, Object sender) {
        // Iterates over a copy so finished tasks can be removed during the loop. The handler is
        // read back from the stored event and given a new event carrying the phase, the memo and
        // the caller's sender.
        for (TaskEvent<?> t : new ArrayList<TaskEvent<?>>(tasks)) {
            if (((TaskHandler) t.sender).task(this, new TaskEvent(phase, t.memo, sender))) {
                tasks.remove(t);
            }
        }
    }

    /** runs, once, the deferred tasks registered so far */
    public void processTasks(CloneTaskPhase phase, PdfDocumentWriter writer) throws IOException {
        // Every other phase does nothing. The list is copied and cleared before running, so tasks
        // registered while these run wait for a later END_EOF call.
        if (phase == CloneTaskPhase.END_EOF) {
            List<DeferredTask<?>> tasks = new ArrayList<DeferredTask<?>>(deferredTasks);
            deferredTasks.clear();
            for (DeferredTask<?> task : tasks) {
                task.run();
            }
        }
    }
}
