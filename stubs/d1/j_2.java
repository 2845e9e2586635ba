// Stand-in for WorkManager's SettableFuture (R8 name d1.j_2): a future set once, from a value (i)
// or from another future (k); b holds the value, or a d1.a_2 once cancelled.
package d1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import h3.b_2;

public class j_2 implements b_2 {
    /** The result: null while pending, the value, or a d1.a_2 when cancelled. */
    public volatile Object b;
    private boolean done;
    private final List<Runnable> listeners = new ArrayList<>();

    public synchronized boolean i(Object value) {
        if (done) return false;
        b = value;
        done = true;
        notifyAll();
        for (Runnable r : listeners) r.run();
        return true;
    }

    /** Takes its result from another future once that one completes. */
    public boolean k(b_2 future) {
        future.addListener(() -> {
            try {
                i(future.get());
            } catch (Exception e) {
                i(new a_2(false, e));
            }
        }, Runnable::run);
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return i(new a_2(mayInterrupt, null));
    }

    @Override
    public boolean isCancelled() {
        return b instanceof a_2;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) wait();
        if (b instanceof a_2) throw new CancellationException();
        return b;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return get();
    }

    @Override
    public synchronized void addListener(Runnable listener, Executor executor) {
        if (done) executor.execute(listener);
        else listeners.add(() -> executor.execute(listener));
    }
}
