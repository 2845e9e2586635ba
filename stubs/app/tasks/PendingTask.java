// Stands in for play-services-tasks' Task (renamed app.tasks.PendingTask).
package app.tasks;

public interface PendingTask {
    boolean isSuccessful();

    Exception getException();
}
