// Stand-in for WorkManager's ListenableWorker: a worker that can report foreground info, and its
// Result.retry().
package androidx.work;

import androidx.work.impl.utils.futures.SettableFuture;
import concurrent.ListenableFuture;

public abstract class ListenableWorker {
    /** The foreground info as a future; a worker without any fails it. */
    public ListenableFuture getForegroundInfoAsync() {
        SettableFuture f = new SettableFuture();
        // WorkManager fails this future with setException; here it is cancelled, so get throws
        // CancellationException.
        f.set(new SettableFuture.Cancellation(false, new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`")));
        return f;
    }

    /** A worker's result; only Retry is used here. */
    public abstract static class Result {
        public static Result retry() {
            return new Retry();
        }

        public static final class Retry extends Result {
            @Override
            public String toString() {
                return "Retry";
            }
        }
    }
}
