// Stand-in for WorkManager's WorkForegroundRunnable: its future and the worker whose foreground
// info it asks for.
package androidx.work.impl.utils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class WorkForegroundRunnable {
    public final SettableFuture future = new SettableFuture();
    public ListenableWorker worker;
}
