// Stands in for Guava's ListenableFuture as WorkManager uses it (renamed concurrent.ListenableFuture).
package concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture extends Future<Object> {
    void addListener(Runnable listener, java.util.concurrent.Executor executor);
}
