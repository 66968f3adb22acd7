package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Tasks registered while a document is written, run at a later phase. */
public class CloneServices {
    private final List<DeferredTask<?>> deferredTasks = new ArrayList<DeferredTask<?>>();

    public void registerDeferredTask(DeferredTask<?> task) {
        deferredTasks.add(task);
    }

    /** runs, once, the deferred tasks registered so far */
    public void processTasks(CloneTaskPhase phase, PdfDocumentWriter writer) throws IOException {
        if (phase == CloneTaskPhase.END_EOF) {
            List<DeferredTask<?>> tasks = new ArrayList<DeferredTask<?>>(deferredTasks);
            deferredTasks.clear();
            for (DeferredTask<?> task : tasks) {
                task.run();
            }
        }
    }
}
