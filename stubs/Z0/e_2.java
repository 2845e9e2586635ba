// Stand-in for WorkManager's ConstraintTracker (R8 name Z0.e_2): e is the current state.
package Z0;

public class e_2 {
    public volatile Object e;
}
