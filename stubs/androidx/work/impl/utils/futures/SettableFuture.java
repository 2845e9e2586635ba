// Stand-in for WorkManager's SettableFuture: a future set once, from a value (set) or from another
// future (setFuture); value holds the value, or a Cancellation once cancelled.
package androidx.work.impl.utils.futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import concurrent.ListenableFuture;

public class SettableFuture implements ListenableFuture {
    /** The value of a cancelled future (AbstractFuture.Cancellation). */
    public static final class Cancellation {
        public final boolean wasInterrupted;
        public final Throwable cause;

        public Cancellation(boolean wasInterrupted, Throwable cause) {
            this.wasInterrupted = wasInterrupted;
            this.cause = cause;
        }
    }

    /** The result: null while pending, the value, or a Cancellation when cancelled. */
    public volatile Object value;
    private boolean done;
    private final List<Runnable> listeners = new ArrayList<>();

    public synchronized boolean set(Object value) {
        if (done) return false;
        this.value = value;
        done = true;
        notifyAll();
        for (Runnable r : listeners) r.run();
        return true;
    }

    /** Takes its result from another future once that one completes. */
    public boolean setFuture(ListenableFuture future) {
        // A failed source cancels this future here; AbstractFuture would keep the failure, so get
        // would throw ExecutionException.
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (Exception e) {
                set(new Cancellation(false, e));
            }
        }, Runnable::run);
        // This always returns true; AbstractFuture returns false when the future is already set.
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return set(new Cancellation(mayInterrupt, null));
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) wait();
        if (value instanceof Cancellation) throw new CancellationException();
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // This ignores the timeout and waits indefinitely, unlike AbstractFuture, which throws
        // TimeoutException.
        return get();
    }

    @Override
    public synchronized void addListener(Runnable listener, Executor executor) {
        if (done) executor.execute(listener);
        else listeners.add(() -> executor.execute(listener));
    }
}
