// Stands in for the measurement library's runtime (zzic): context, logger, clock, prefs, the
// service component, the event logger and session tracker, and the component checks under the
// several names the callers use.
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class MeasurementRuntime {
    public final Context context;
    public final LogTagProvider logger = new LogTagProvider();
    public final LogTagProvider logTagProvider = logger;
    public final Clock clock = new Clock();
    public final Prefs prefs;
    public final ServiceComponent serviceComponent;
    public final EventLogger eventLogger;
    public SessionTracker sessionTracker;
    public volatile boolean enabled = true;
    // Screen and session measurement (ActivityCallbacks, EventLogger, InitializableComponent).
    public int componentCount;
    public final java.util.concurrent.atomic.AtomicInteger initializedComponentCount = new java.util.concurrent.atomic.AtomicInteger();
    public final EventScheduler scheduler = new EventScheduler();
    public final MeasurementSettings config = new MeasurementSettings(this);
    public final MeasurementSettings settings = config;
    public final SessionState session = new SessionState();
    /** Campaign details recorded by ReferralTask, oldest first. */
    public final java.util.List<android.os.Bundle> referrer = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final EngagementTracker engagementTracker = new EngagementTracker(this);
    public final ScreenTracker screenTracker = new ScreenTracker(this);

    {
        engagementTracker.initialize();
        screenTracker.initialize();
    }

    public MeasurementRuntime(Context context) {
        this.context = context;
        this.prefs = new Prefs(context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0));
        this.serviceComponent = new ServiceComponent(this);
        this.eventLogger = new EventLogger(this);
        this.sessionTracker = new SessionTracker(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SessionTracker sessionTracker() {
        return sessionTracker;
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkInitialized(Object component) { check(component); }
    public static void checkLoggerInitialized(Object component) { check(component); }
    public static void checkInitializedActive(Object component) { check(component); }
    public static void checkComponent(Object component) { check(component); }
    public static void checkNotNull(Object component) { check(component); }
    public static void requireInitialized(Object component) { check(component); }
    public static void requireComponentInitialized(Object component) { check(component); }
    public static void requireTrackerInitialized(Object component) { check(component); }

    public static class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }

    /** The service side of the runtime; it runs on the same runtime here. */
    public static class ServiceComponent {
        public final MeasurementRuntime runtime;

        public ServiceComponent(MeasurementRuntime runtime) {
            this.runtime = runtime;
        }
    }

    /** The measurement prefs, each value kept under its own key. */
    public static class Prefs {
        public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
        public final BooleanValue deferredDeepLinkFetched;
        public final BooleanValue startNewSession;
        public final LongValue lastActivityTime;
        public final LongValue sessionId;
        public final StringValue featureRollouts;

        public Prefs(SharedPreferences sp) {
            deferredDeepLinkFetched = new BooleanValue(sp, "deferred_analytics_fetched");
            startNewSession = new BooleanValue(sp, "start_new_session");
            lastActivityTime = new LongValue(sp, "last_pause_time");
            sessionId = new LongValue(sp, "session_id");
            featureRollouts = new StringValue(sp, "feature_rollouts");
        }

        /** True when more than the session timeout has passed since the last activity. */
        public boolean isSessionExpired(long now) {
            return now - lastActivityTime.get() > SESSION_TIMEOUT_MS;
        }
    }

    public static class BooleanValue {
        private final SharedPreferences sp;
        private final String key;

        BooleanValue(SharedPreferences sp, String key) {
            this.sp = sp;
            this.key = key;
        }

        public boolean get() {
            return sp.getBoolean(key, false);
        }

        public void set(boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static class LongValue {
        private final SharedPreferences sp;
        private final String key;

        LongValue(SharedPreferences sp, String key) {
            this.sp = sp;
            this.key = key;
        }

        public long get() {
            return sp.getLong(key, 0L);
        }

        public void set(long value) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static class StringValue {
        private final SharedPreferences sp;
        private final String key;

        StringValue(SharedPreferences sp, String key) {
            this.sp = sp;
            this.key = key;
        }

        public String getValue() {
            return sp.getString(key, null);
        }

        public void setValue(String value) {
            sp.edit().putString(key, value).apply();
        }
    }
}
