// Stands in for play-services-tasks' Tasks helpers (renamed app.async.TaskUtils).
package app.async;

import app.tasks.Payload;
import app.tasks.PendingTask;

public final class TaskUtils {
    private TaskUtils() {}

    /** A task that has already failed with {@code e}. */
    public static PendingTask forException(Exception e) {
        Payload task = new Payload();
        task.setException(e);
        return task;
    }
}
