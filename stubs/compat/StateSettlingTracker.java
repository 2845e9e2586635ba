// Stands in for BottomSheetBehavior's StateSettlingTracker (newer than material 1.4.0), renamed
// compat.StateSettlingTracker: the target state, whether its task is posted and the sheet behaviour.
package compat;

public class StateSettlingTracker {
    /** The state the sheet settles to. */
    public int targetState;
    /** Whether the settling task is posted. */
    public boolean isContinueSettlingRunnablePosted;
    /** The BottomSheetBehavior that owns this tracker. */
    public Object behavior;
    /** The sheet view the task is posted on. */
    public android.view.View view;
    /** The settling task (DispatchTask kind 4). */
    public Runnable task;

    /** Keeps settling towards state: posts the task again unless it is already posted. */
    public void continueSettlingToState(int state) {
        targetState = state;
        if (view != null && task != null && !isContinueSettlingRunnablePosted) {
            view.postOnAnimation(task);
            isContinueSettlingRunnablePosted = true;
        }
    }
}
