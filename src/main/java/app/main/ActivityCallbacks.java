/*
 * Routes Android activity lifecycle callbacks in one of two modes chosen by the type code. Mode 0
 * keeps MyApplication's currentActivity pointing at the latest started or resumed activity. Any
 * other mode wraps each activity in an ActivityRecord and feeds it to the measurement runtime held
 * by an AppMeasurementHolder. The handle methods read components from that runtime and update
 * ScreenTracker state under its lock on the calling thread. They then post timestamped session,
 * screen, engagement and referral tasks to the EventScheduler.
 */
package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalteria.talking_clock.Utils.MyApplication;

import java.util.Objects;

import app.measurement.ActivityRecord;
import app.measurement.AppMeasurementHolder;
import app.measurement.ElapsedTask;
import app.measurement.EngagementTracker;
import app.measurement.EventScheduler;
import app.measurement.LogTagProvider;
import app.measurement.MeasurementRuntime;
import app.measurement.ReferralTask;
import app.measurement.ScreenChangeTask;
import app.measurement.ScreenInfo;
import app.measurement.ScreenPauseTask;
import app.measurement.ScreenTracker;
import app.measurement.SessionTask;
import app.measurement.SessionTracker;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    // 0: tracks the current activity of MyApplication; otherwise forwards events to measurement
    public final int type;
    /**
     * Its runtime type must match type: a MyApplication for mode 0 and an AppMeasurementHolder
     * otherwise. A mismatch only shows up as a ClassCastException in the first callback that casts
     * it.
     */
    public final Object target;

    public ActivityCallbacks(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void ignoreCreated(Activity activity, Bundle bundle) {
    }

    private final void ignoreStarted(Activity activity) {
    }

    private final void ignoreSaveInstanceState(Activity activity, Bundle bundle) {
    }

    private final void ignoreResumed(Activity activity) {
    }

    private final void ignorePaused(Activity activity) {
    }

    private final void ignoreStopped(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 0:
                // Mode 0 records nothing at creation; currentActivity is first set when the
                // activity starts.
                return;
            default:
                ActivityRecord info = ActivityRecord.of(activity);
                handleActivityCreated(info, bundle);
                return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.type) {
            // Both start and resume assign currentActivity, so the field already points at an
            // activity that is visible but not yet resumed.
            case 0:
                ((MyApplication) this.target).currentActivity = activity;
                return;
            default:
                // Measurement mode ignores starts; session and screen work begins on resume.
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.type) {
            case 0:
                ((MyApplication) this.target).currentActivity = activity;
                return;
            default:
                ActivityRecord info = ActivityRecord.of(activity);
                handleActivityResumed(info);
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (this.type) {
            case 0:
                return;
            default:
                ActivityRecord info = ActivityRecord.of(activity);
                handleActivityPaused(info);
                return;
        }
    }

    /**
     * Stops are ignored in both modes; in measurement mode the pause handler has already posted
     * the screen and session tasks.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 0:
                return;
            default:
                ActivityRecord info = ActivityRecord.of(activity);
                handleSaveInstanceState(info, bundle);
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.type) {
            case 0:
                // Clearing only on a match matters when activity A opens B: B's start sets
                // currentActivity to B before A is destroyed, so A's destroy must leave B in
                // place.
                MyApplication app = (MyApplication) this.target;
                // تنظيف الـ Activity الحالي
                if (app.currentActivity == activity) {
                    app.currentActivity = null;
                }
                return;
            default:
                ActivityRecord info = ActivityRecord.of(activity);
                handleActivityDestroyed(info);
                return;
        }
    }

    /**
     * Posts a SessionTask with flag 0, then records the activity as the ScreenTracker's current
     * one. When config is enabled it also resolves the activity's ScreenInfo and posts an
     * ElapsedTask to the EngagementTracker. Each timestamp is read from the clock on the calling
     * thread, so queued tasks carry the event time, not the time they run.
     */
    public void handleActivityResumed(ActivityRecord info) {
        MeasurementRuntime measurementRuntime = ((AppMeasurementHolder) this.target).runtime;
        SessionTracker sessionTracker = measurementRuntime.sessionTracker;
        MeasurementRuntime.requireComponentInitialized(sessionTracker);
        MeasurementRuntime measurementRuntime2 = sessionTracker.runtime;
        long elapsedRealtime = measurementRuntime2.clock.elapsedRealtime();
        EventScheduler eventScheduler = measurementRuntime2.scheduler;
        MeasurementRuntime.requireInitialized(eventScheduler);
        eventScheduler.post(new SessionTask(sessionTracker, elapsedRealtime, 0));
        ScreenTracker screenTracker = measurementRuntime.screenTracker;
        MeasurementRuntime.requireComponentInitialized(screenTracker);
        Object lock = screenTracker.lock;
        // resumed is set for every resume. currentActivity is replaced and paused reset only when
        // the new record does not equal the stored one.
        synchronized (lock) {
            screenTracker.resumed = true;
            if (!Objects.equals(info, screenTracker.currentActivity)) {
                // Entering the same lock again is allowed because Java monitors are reentrant, so
                // this inner block adds no further exclusion.
                synchronized (lock) {
                    screenTracker.currentActivity = info;
                    screenTracker.paused = false;
                }
                MeasurementRuntime measurementRuntime3 = screenTracker.runtime;
                if (measurementRuntime3.config.isEnabled()) {
                    // pendingScreen is cleared and a ScreenChangeTask with flag 1 is posted only
                    // when a different activity was just recorded and config is enabled.
                    screenTracker.pendingScreen = null;
                    EventScheduler eventScheduler2 = measurementRuntime3.scheduler;
                    MeasurementRuntime.requireInitialized(eventScheduler2);
                    eventScheduler2.post(new ScreenChangeTask(screenTracker, 1));
                }
            }
        }
        MeasurementRuntime measurementRuntime4 = screenTracker.runtime;
        // With config disabled, currentScreen is taken from pendingScreen and a ScreenChangeTask
        // with flag 0 is posted. The method then returns early, skipping the ScreenInfo lookup and
        // engagement timing.
        if (!measurementRuntime4.config.isEnabled()) {
            screenTracker.currentScreen = screenTracker.pendingScreen;
            EventScheduler eventScheduler3 = measurementRuntime4.scheduler;
            MeasurementRuntime.requireInitialized(eventScheduler3);
            eventScheduler3.post(new ScreenChangeTask(screenTracker, 0));
            return;
        }
        // The enabled path passes the activity's class name and resolved ScreenInfo to
        // updateScreen, with false as the last argument, before engagement timing starts.
        ScreenInfo screenInfo = screenTracker.getScreenInfo(info);
        screenTracker.updateScreen(info.className, screenInfo, false);
        EngagementTracker engagementTracker = screenTracker.runtime.engagementTracker;
        MeasurementRuntime.requireTrackerInitialized(engagementTracker);
        MeasurementRuntime measurementRuntime5 = engagementTracker.runtime;
        long elapsedRealtime2 = measurementRuntime5.clock.elapsedRealtime();
        EventScheduler eventScheduler4 = measurementRuntime5.scheduler;
        MeasurementRuntime.requireInitialized(eventScheduler4);
        eventScheduler4.post(new ElapsedTask(engagementTracker, elapsedRealtime2));
    }

    /**
     * Runs in the reverse order of resume: screen state is closed and its task posted first, then
     * a SessionTask with flag 1 follows. Resume posts its session task before touching the screen.
     */
    public void handleActivityPaused(ActivityRecord info) {
        MeasurementRuntime measurementRuntime = ((AppMeasurementHolder) this.target).runtime;
        ScreenTracker screenTracker = measurementRuntime.screenTracker;
        MeasurementRuntime.requireComponentInitialized(screenTracker);
        synchronized (screenTracker.lock) {
            screenTracker.resumed = false;
            screenTracker.paused = true;
        }
        MeasurementRuntime measurementRuntime2 = screenTracker.runtime;
        // This single reading is shared by whichever screen task is posted; the session task below
        // takes its own later reading.
        long elapsedRealtime = measurementRuntime2.clock.elapsedRealtime();
        if (!measurementRuntime2.config.isEnabled()) {
            screenTracker.currentScreen = null;
            EventScheduler eventScheduler = measurementRuntime2.scheduler;
            MeasurementRuntime.requireInitialized(eventScheduler);
            eventScheduler.post(new ElapsedTask(screenTracker, elapsedRealtime));
        } else {
            ScreenInfo screenInfo = screenTracker.getScreenInfo(info);
            // The screen being left moves to previousScreen before currentScreen is cleared. It
            // stays null until the next resume sets it again.
            screenTracker.previousScreen = screenTracker.currentScreen;
            screenTracker.currentScreen = null;
            EventScheduler eventScheduler2 = measurementRuntime2.scheduler;
            MeasurementRuntime.requireInitialized(eventScheduler2);
            eventScheduler2.post(new ScreenPauseTask(screenTracker, screenInfo, elapsedRealtime));
        }
        SessionTracker sessionTracker2 = measurementRuntime.sessionTracker;
        MeasurementRuntime.requireComponentInitialized(sessionTracker2);
        MeasurementRuntime measurementRuntime3 = sessionTracker2.runtime;
        long elapsedRealtime2 = measurementRuntime3.clock.elapsedRealtime();
        EventScheduler eventScheduler3 = measurementRuntime3.scheduler;
        MeasurementRuntime.requireInitialized(eventScheduler3);
        eventScheduler3.post(new SessionTask(sessionTracker2, elapsedRealtime2, 1));
    }

    /**
     * Nests the activity's ScreenInfo into the outgoing state bundle under one key, as id, name
     * and referrer_name. Nothing is written when config is disabled, when no bundle is given, or
     * when screenIds has no entry for the record's id.
     */
    public void handleSaveInstanceState(ActivityRecord info, Bundle bundle) {
        ScreenTracker screenTracker = ((AppMeasurementHolder) this.target).runtime.screenTracker;
        MeasurementRuntime.requireComponentInitialized(screenTracker);
        if (!screenTracker.runtime.config.isEnabled() || bundle == null) {
            return;
        }
        // screenIds is keyed by the record's int id boxed to Integer, the same key removed on
        // destroy.
        ScreenInfo screenInfo = (ScreenInfo) screenTracker.screenIds.get(Integer.valueOf(info.id));
        if (screenInfo != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putLong("id", screenInfo.id);
            bundle2.putString("name", screenInfo.name);
            bundle2.putString("referrer_name", screenInfo.referrerName);
            bundle.putBundle("com.google.app_measurement.screen_service", bundle2);
        }
    }

    /**
     * currentActivity is cleared whenever it equals the destroyed record, whatever the config. The
     * screenIds entry is removed only while config is enabled.
     */
    public void handleActivityDestroyed(ActivityRecord info) {
        ScreenTracker screenTracker = ((AppMeasurementHolder) this.target).runtime.screenTracker;
        MeasurementRuntime.requireComponentInitialized(screenTracker);
        synchronized (screenTracker.lock) {
            if (Objects.equals(screenTracker.currentActivity, info)) {
                screenTracker.currentActivity = null;
            }
        }
        if (!screenTracker.runtime.config.isEnabled()) {
            return;
        }
        screenTracker.screenIds.remove(Integer.valueOf(info.id));
    }

    /**
     * Looks for a referral URI on the launching intent and posts a ReferralTask when one is found.
     * Any RuntimeException on that path is logged, not thrown. The finally block then hands the
     * record and saved state to ScreenTracker.onActivityCreated, even after an exception.
     */
    public void handleActivityCreated(ActivityRecord info, Bundle bundle) {
        AppMeasurementHolder appMeasurementHolder = (AppMeasurementHolder) this.target;
        try {
            try {
                MeasurementRuntime measurementRuntime = appMeasurementHolder.runtime;
                LogTagProvider logTagProvider = measurementRuntime.logger;
                MeasurementRuntime.requireInitialized(logTagProvider);
                logTagProvider.debug.log("onActivityCreated");
                Intent intent = info.intent;
                if (intent != null) {
                    Uri data = intent.getData();
                    // Fall back to the Play Store referral URL when the intent carries no usable data
                    if (data == null || !data.isHierarchical()) {
                        // Example: an intent with no data but an extras string holding a non-empty
                        // referral_url yields that parsed URI. Missing extras, or an empty or
                        // absent string, leave data null.
                        Bundle extras = intent.getExtras();
                        if (extras == null) {
                            data = null;
                        } else {
                            String string = extras.getString("com.android.vending.referral_url");
                            if (!TextUtils.isEmpty(string)) {
                                data = Uri.parse(string);
                            } else {
                                data = null;
                            }
                        }
                    }
                    // The check runs again because a parsed referral string can be opaque, and
                    // Uri.getQueryParameter throws on non-hierarchical URIs.
                    if (data != null && data.isHierarchical()) {
                        MeasurementRuntime.checkNotNull(measurementRuntime.referrer);
                        String stringExtra = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                        // source is "gs" only when the REFERRER_NAME extra equals one of the three
                        // listed values. Anything else, including a missing extra, gives "auto".
                        String source = !"android-app://com.google.android.googlequicksearchbox/https/www.google.com".equals(stringExtra)
                                && !"https://www.google.com".equals(stringExtra)
                                && !"android-app://com.google.appcrawler".equals(stringExtra) ? "auto" : "gs";
                        String queryParameter = data.getQueryParameter("referrer");
                        // A null saved-state bundle means a fresh creation rather than a
                        // recreation, and the ReferralTask receives this as a flag.
                        boolean isNewInstance = bundle == null;
                        EventScheduler eventScheduler = measurementRuntime.scheduler;
                        MeasurementRuntime.requireInitialized(eventScheduler);
                        eventScheduler.post(new ReferralTask(this, isNewInstance, data, source, queryParameter));
                    }
                }
            } catch (RuntimeException e) {
                // The runtime is read again from the holder because the try block's locals are out
                // of scope here.
                MeasurementRuntime measurementRuntime2 = appMeasurementHolder.runtime;
                LogTagProvider logTagProvider2 = measurementRuntime2.logger;
                MeasurementRuntime.requireInitialized(logTagProvider2);
                logTagProvider2.error.logError(e, "Throwable caught in onActivityCreated");
            }
        } finally {
            ScreenTracker screenTracker = appMeasurementHolder.runtime.screenTracker;
            MeasurementRuntime.requireComponentInitialized(screenTracker);
            screenTracker.onActivityCreated(info, bundle);
        }
    }
}
