// Stand-in for Guava's ListenableFuture (R8 name h3.b_2).
package h3;

import java.util.concurrent.Future;

public interface b_2 extends Future<Object> {
    void addListener(Runnable listener, java.util.concurrent.Executor executor);
}
