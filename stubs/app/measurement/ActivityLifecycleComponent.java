// Stands in for the measurement library's activity-lifecycle component (zzlo): its runtime and the
// checks that it runs on the worker thread and is active.
package app.measurement;

import android.os.Looper;

public class ActivityLifecycleComponent {
    public final MeasurementRuntime runtime;
    public Looper workerLooper;
    public boolean active = true;

    public ActivityLifecycleComponent(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void assertOnWorker() {
        if (workerLooper != null && Looper.myLooper() != workerLooper) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void assertActive() {
        if (!active) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
