// Stands in for kotlinx.coroutines' StateFlowImpl as the DataStore cache uses it: one atomically
// updated state slot (null is stored as flowinternal.NullMarker.NULL).
package flow;

import flowinternal.NullMarker;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    volatile Object state;

    public StateHolder(Object initial) {
        state = initial == null ? NullMarker.NULL : initial;
    }

    public boolean compareAndSet(Object expect, Object update) {
        return STATE_UPDATER.compareAndSet(this, expect, update);
    }
}
