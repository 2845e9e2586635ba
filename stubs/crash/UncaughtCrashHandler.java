// Stand-in for the Facebook SDK's CrashHandler (renamed crash.UncaughtCrashHandler): notes the
// crash, then hands it to the handler that was there before.
package crash;

public class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final Object LOCK = new Object();
    public static UncaughtCrashHandler installed;

    private final Thread.UncaughtExceptionHandler previous;
    public volatile Throwable lastCrash;

    public UncaughtCrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        lastCrash = e;
        if (previous != null) previous.uncaughtException(t, e);
    }
}
