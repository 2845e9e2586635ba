// Stands in for play-services-tasks' TaskCompletionSource (renamed app.tasks.CompletionSource):
// setResult and setException end its task, and throw when the task has already ended.
package app.tasks;

public class CompletionSource {
    public final Payload task = new Payload();

    public void setResult(Object value) {
        if (!task.setResult(value)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception e) {
        if (!task.setException(e)) throw new IllegalStateException("Task is already complete");
    }
}
