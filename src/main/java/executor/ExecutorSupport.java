package executor;

import holder.ExecutorHolder;

/**
 * An interface providing default implementation to post tasks
 */
public interface ExecutorSupport {

    /**
     * Posts a task to the underlying executor
     */
    default void post(Runnable runnable) {
        ((ExecutorHolder) this).executor.execute(runnable);
    }

}
