// Stands in for WorkManager's WorkManagerTaskExecutor (WorkManager is not served): the one
// ExecutorSupport, holding the serial background executor.
package holder;

import java.util.concurrent.Executor;

import concurrent.TaskExecutor;
import executor.ExecutorSupport;

public class ExecutorHolder implements ExecutorSupport {
    public final TaskExecutor executor;

    public ExecutorHolder(Executor backgroundExecutor) {
        this.executor = new TaskExecutor(backgroundExecutor);
    }
}
