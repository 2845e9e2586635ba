// Stand-in for the Facebook SDK's ANRDetector (renamed watchdog.HangDetector): checkTask posts a
// probe to the main thread; if the previous probe has not run, count grows.
package watchdog;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HangDetector {
    public static volatile int count;
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static final AtomicBoolean answered = new AtomicBoolean(true);
    /**
     * The SDK's detector reads ActivityManager's not-responding state and saves reports; this stub
     * only counts unanswered probes.
     */
    public static final Runnable checkTask = () -> {
        if (!answered.getAndSet(false)) {
            count++;
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> answered.set(true));
    };

    private HangDetector() {
    }
}
