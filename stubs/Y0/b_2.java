// Stand-in for WorkManager's ConstraintController (R8 name Y0.b_2): d is the latest constraint
// state, e the work it watches; d(work, state) re-evaluates them.
package Y0;

import java.util.List;

public class b_2 {
    public Object d;
    public List<Object> e;
    /** Called with the work that is unblocked (state true) or blocked (state false). */
    public Callback callback;

    public interface Callback {
        void onConstraintChanged(List<Object> work, boolean met);
    }

    public void d(Object work, Object state) {
        if (work == null || callback == null) return;
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) work;
        if (!list.isEmpty()) callback.onConstraintChanged(list, Boolean.TRUE.equals(state));
    }
}
