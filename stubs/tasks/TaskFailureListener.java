// Stand-in for gms tasks' OnFailureListener (renamed tasks.TaskFailureListener).
package tasks;

public interface TaskFailureListener {
    void onFailure(Exception exception);
}
