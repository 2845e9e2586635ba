// Stands in for play-services-tasks' Continuation (renamed app.tasks.TaskContinuation).
package app.tasks;

public interface TaskContinuation {
    Object then(PendingTask task) throws Exception;
}
