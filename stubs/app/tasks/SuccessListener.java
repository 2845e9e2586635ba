// Stands in for play-services-tasks' OnSuccessListener (renamed app.tasks.SuccessListener).
package app.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
