// Stand-in for WorkManager's ConstraintTrackingWorker: its lock (y), the constraints-changed flag
// (z) and its result future (A).
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import d1.j_2;

public class ConstraintTrackingWorker extends ListenableWorker {
    public final Object y = new Object();
    public volatile boolean z;
    public final j_2 A = new j_2();
}
