// Stand-in for WorkManager's WorkerWrapper: its worker's result future.
package androidx.work.impl;

import androidx.work.impl.utils.futures.SettableFuture;

public class WorkerWrapper {
    public final SettableFuture workerResultFuture = new SettableFuture();
}
