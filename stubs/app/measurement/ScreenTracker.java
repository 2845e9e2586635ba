// Stands in for the measurement library's screen tracker (zzlw): which activity is showing, the
// screen record kept for each activity, and the screen views logged as screens change.
package app.measurement;

import android.os.Bundle;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenTracker extends InitializableComponent {
    public final Object lock = new Object();
    public boolean resumed;
    public boolean paused;
    public ActivityRecord currentActivity;
    /** A screen set by hand for the current activity; it wins over the activity's own record. */
    public ScreenInfo pendingScreen;
    public ScreenInfo currentScreen;
    public ScreenInfo previousScreen;
    public String currentActivityName;
    /** Screen record per activity id. */
    public final Map screenIds = new ConcurrentHashMap();
    /** The screen views logged, oldest first. */
    public final List<ScreenInfo> screenViews = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public ScreenTracker(MeasurementRuntime runtime) {
        super(runtime);
    }

    @Override
    public boolean onInitialize() {
        return false;
    }

    /** The activity's screen record, made on first use and named after its class. */
    public ScreenInfo getScreenInfo(ActivityRecord info) {
        ScreenInfo screen = (ScreenInfo) this.screenIds.get(Integer.valueOf(info.id));
        if (screen == null) {
            screen = new ScreenInfo(null, simpleName(info.className), this.random.nextLong());
            this.screenIds.put(Integer.valueOf(info.id), screen);
        }
        return this.pendingScreen != null ? this.pendingScreen : screen;
    }

    private static String simpleName(String className) {
        if (className == null) {
            return "Activity";
        }
        String name = className.substring(className.lastIndexOf('.') + 1);
        return name.length() > 100 ? name.substring(0, 100) : name;
    }

    /** Makes screen the current one and logs a screen view for it. */
    public void updateScreen(String activityName, ScreenInfo screen, boolean manual) {
        this.previousScreen = this.currentScreen != null ? this.currentScreen : this.previousScreen;
        this.currentScreen = screen;
        this.currentActivityName = activityName;
        synchronized (this.screenViews) {
            this.screenViews.add(screen);
        }
    }

    /** Restores the screen record saved by onActivitySaveInstanceState. */
    public void onActivityCreated(ActivityRecord info, Bundle savedState) {
        if (!this.runtime.config.isEnabled() || savedState == null) {
            return;
        }
        Bundle saved = savedState.getBundle("com.google.app_measurement.screen_service");
        if (saved == null) {
            return;
        }
        this.screenIds.put(Integer.valueOf(info.id),
                new ScreenInfo(saved.getString("name"), saved.getString("referrer_name"), saved.getLong("id")));
    }

    /** 1: the showing activity changed, so a screen set by hand for the old one is dropped. */
    public void onScreenChange(int kind) {
        if (kind == 1) {
            this.pendingScreen = null;
        }
    }

    /** The activity paused with collection off: only the engagement time is closed. */
    public void onPaused(long elapsedRealtime) {
        this.runtime.engagementTracker.onPaused(elapsedRealtime);
    }
}
