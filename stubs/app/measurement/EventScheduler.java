// Stands in for the measurement library's worker scheduler (zzhz): tasks run in order on one
// looper, here the main one.
package app.measurement;

import android.os.Handler;
import android.os.Looper;

public class EventScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        this.handler.post(task);
    }

    public void assertOnThread() {
        if (Looper.myLooper() != this.handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
