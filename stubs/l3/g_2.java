// Stand-in for a gms task completion source (R8 name l3.g_2): j sets the result, k the failure.
package l3;

public class g_2 {
    public Object result;
    public Exception exception;
    public boolean complete;

    public synchronized void j(Object value) {
        if (complete) throw new IllegalStateException("Task is already complete");
        result = value;
        complete = true;
    }

    public synchronized void k(Exception e) {
        if (complete) throw new IllegalStateException("Task is already complete");
        exception = e;
        complete = true;
    }
}
