// Stand-in for BottomSheetBehavior's StateSettlingTracker (R8 name F2.h_2; newer than material
// 1.4.0): the target state (b), whether its task is posted (c) and the sheet behaviour (e).
package F2;

public class h_2 {
    /** The state the sheet settles to. */
    public int b;
    /** Whether the settling task is posted. */
    public boolean c;
    /** The BottomSheetBehavior that owns this tracker. */
    public Object e;
    /** The sheet view the task is posted on. */
    public android.view.View view;
    /** The settling task (DispatchTask kind 4). */
    public Runnable task;

    /** Keeps settling towards state: posts the task again unless it is already posted. */
    public void a(int state) {
        b = state;
        if (view != null && task != null && !c) {
            view.postOnAnimation(task);
            c = true;
        }
    }
}
