// Stands in for play-services-tasks' TaskImpl (renamed app.tasks.Payload): a task that ends once,
// with a result, an exception or a cancel.
package app.tasks;

public class Payload implements PendingTask {
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    @Override
    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    /** Ends the task with a null result; false if it had already ended. */
    public synchronized boolean complete() {
        return setResult(null);
    }

    public synchronized boolean setResult(Object value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean setException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
