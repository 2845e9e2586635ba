/*
 * Checks, under Robolectric, how ActivityCallbacks reacts to activity lifecycle events. The first
 * test uses the instance the application registers at start-up, which tracks the activity on
 * screen. The second test registers its own instance over a MeasurementRuntime. It then drives two
 * activities through create, pause, state save, restore and destroy. Screen state is asserted only
 * after the main looper has been idled, and the test unregisters its callbacks at the end so they
 * stop observing activities launched later.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.dalteria.talking_clock.Utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.measurement.AppMeasurementHolder;
import app.measurement.MeasurementRuntime;
import app.measurement.ScreenTracker;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbacksTest {

    /**
     * Two empty activities give the screen records two distinct class names to compare against.
     */
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void appKnowsWhichActivityIsShowing() {
        // MyApplication.onCreate registers ActivityCallbacks(0, app).
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // setup runs create, start and resume, so after it the application's field must point at
        // this exact instance.
        assertSame(first.get(), app.currentActivity);
        first.pause().stop().destroy();
        // After destroy the field must be cleared rather than left holding the finished activity.
        assertNull(app.currentActivity);
    }

    @Test
    public void measurementFollowsTheScreensShown() {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementRuntime runtime = new MeasurementRuntime(app);
        // The constructor receives 1 here and the measurement holder, while the application's own
        // instance is built with 0 and the application.
        ActivityCallbacks callbacks = new ActivityCallbacks(1, new AppMeasurementHolder(runtime));
        app.registerActivityLifecycleCallbacks(callbacks);
        ScreenTracker screens = runtime.screenTracker;

        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // The screen record is checked only after the tasks queued on the main looper have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FirstActivity", screens.currentScreen.referrerName);
        first.pause();
        // Pausing the only shown activity leaves no current screen.
        assertNull(screens.currentScreen);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/open?utm_source=news&utm_campaign=spring"));
        link.putExtra("android.intent.extra.REFERRER_NAME", "https://www.google.com");
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SecondActivity", screens.currentScreen.referrerName);
        assertEquals("FirstActivity", screens.previousScreen.referrerName);
        // Two screen views are recorded, one per activity, yet sessionCount stays 1, so moving
        // from one activity to the next does not open a new session.
        assertEquals(2, screens.screenViews.size());
        assertEquals(1, runtime.sessionTracker.sessionCount);

        // The campaign the second screen was opened with, from a Google referrer.
        Bundle campaign = runtime.referrer.get(0);
        assertEquals("news", campaign.getString("utm_source"));
        // The bundle holds the launching link's query parameters plus a value derived from the
        // referrer-name extra put on the intent.
        assertEquals("gs", campaign.getString("_cis"));

        // The screen record is saved with the activity's state and restored with it.
        Bundle state = new Bundle();
        second.saveInstanceState(state);
        // The record sits under this fixed key inside the activity's saved state, so the
        // activity's own state and the record travel together.
        Bundle saved = state.getBundle("com.google.app_measurement.screen_service");
        assertNotNull(saved);
        assertEquals(screens.currentScreen.id, saved.getLong("id"));
        ActivityController<SecondActivity> restored = Robolectric.buildActivity(SecondActivity.class).setup(state);
        shadowOf(Looper.getMainLooper()).idle();
        // The restored activity takes over the saved id instead of receiving a new one.
        assertEquals(saved.getLong("id"), screens.currentScreen.id);

        restored.pause().stop().destroy();
        second.pause().stop().destroy();
        // first was already paused earlier, so only stop and destroy remain for it.
        first.stop().destroy();
        // Once every activity is destroyed, no screen ids are left in the tracker.
        assertEquals(0, screens.screenIds.size());
        app.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
