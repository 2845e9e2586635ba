// Stand-in for WorkManager's ConstraintTracker: its current state.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    public volatile Object currentState;
}
