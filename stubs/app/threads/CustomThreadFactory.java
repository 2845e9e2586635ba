// Stands in for Firebase's CustomThreadFactory settings (renamed app.threads.CustomThreadFactory):
// the thread priority and an optional StrictMode policy that its threads set before they run.
package app.threads;

import android.os.StrictMode;

public class CustomThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
