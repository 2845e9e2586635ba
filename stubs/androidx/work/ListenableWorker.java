// Stand-in for WorkManager's ListenableWorker: a worker that can report foreground info.
package androidx.work;

import d1.j_2;

public abstract class ListenableWorker {
    /** The foreground info as a future; a worker without any fails it. */
    public h3.b_2 getForegroundInfoAsync() {
        j_2 f = new j_2();
        f.i(new d1.a_2(false, new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`")));
        return f;
    }
}
