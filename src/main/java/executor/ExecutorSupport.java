package executor;

import holder.ExecutorHolder;

import concurrent.TaskExecutor;

/**
 * An interface providing default implementation to post tasks
 */
public interface ExecutorSupport {

    /**
     * Posts a task to the underlying executor
     */
    default void post(Runnable runnable) {
        ((TaskExecutor) ((ExecutorHolder) this).executor).execute(runnable);
    }

}
