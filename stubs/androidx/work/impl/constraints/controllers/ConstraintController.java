// Stand-in for WorkManager's ConstraintController: the latest constraint state and the work it
// watches; updateCallback(work, state) re-evaluates them.
package androidx.work.impl.constraints.controllers;

import java.util.List;

public class ConstraintController {
    public Object currentValue;
    public List<Object> matchingWorkSpecs;
    /** Called with the work that is unblocked (state true) or blocked (state false). */
    public Callback callback;

    public interface Callback {
        void onConstraintChanged(List<Object> work, boolean met);
    }

    public void updateCallback(Object work, Object state) {
        if (work == null || callback == null) return;
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) work;
        // This reads TRUE as met; WorkManager asks each controller's isConstrained instead.
        if (!list.isEmpty()) callback.onConstraintChanged(list, Boolean.TRUE.equals(state));
    }
}
