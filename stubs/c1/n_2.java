// Stand-in for WorkManager's SerialExecutor (R8 name c1.n_2): a() runs the next queued task.
package c1;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class n_2 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public n_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable r) {
        tasks.add(new app.tracking.ActionRunnable(17, this, r));
        if (active == null) a();
    }

    /** Schedules the next task, if any. */
    public synchronized void a() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
