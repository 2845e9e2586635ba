// Stands in for WorkManager's SerialExecutorImpl (WorkManager is not served): runs tasks one at a
// time, in the order given, on the backing executor.
package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        this.tasks.add(new app.tracking.ActionRunnable(17, this, command));
        if (this.active == null) {
            scheduleNext();
        }
    }

    /** Schedules the next task, if any. */
    public synchronized void scheduleNext() {
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}
