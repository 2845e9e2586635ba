/*
 * Tests the wallpaper hub and the analog and digital picker screens it leads to. open builds an
 * activity and applies the saved theme through ThemeApplier before setup, so the screen is not
 * recreated on its first resume. nextStarted drains the main looper before reading the last
 * started intent, because tile and back actions finish only after an ad step. Picker tests tap an
 * entry by clicking the parent of its indicator view. They then check the live-wallpaper chooser
 * intent, the position saved in the "mypref" prefs, and which indicator is visible after a pause
 * and resume.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService3;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import remote.ThemeApplier;

/** The wallpaper hub's two tiles and the two pickers behind them, as the bottom navigation opens them. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * Opens the screen the way the app reaches it: the screens before it (splash, main) have applied
     * the saved theme already, so this one is not recreated for it.
     */
    private static <T extends AppCompatActivity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        // Applied to the activity before any lifecycle call, so the theme is already in place when
        // create runs.
        ThemeApplier.apply(controller.get());
        return controller.setup();
    }

    /** The screen the activity started last, after the ad step has run. */
    private static Intent nextStarted(AppCompatActivity activity) {
        // The start is posted behind the ad step, so the looper must run before the intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheAnalogAndTheDigitalPicker() {
        ActivityController<WallpaperActivity> controller = open(WallpaperActivity.class);
        WallpaperActivity hub = controller.get();

        hub.findViewById(R.id.analogClock).performClick();
        Intent analog = nextStarted(hub);
        assertNotNull(analog);
        assertEquals(AnalogMainActivity.class.getName(), analog.getComponent().getClassName());

        // Back on the hub (onResume lets a tile be used again), the other tile.
        controller.pause().resume();
        hub.findViewById(R.id.digitalClock).performClick();
        Intent digital = nextStarted(hub);
        assertNotNull(digital);
        assertEquals(DigitalClockListActivity.class.getName(), digital.getComponent().getClassName());
    }

    @Test
    public void aSecondTapWhileTheFirstIsPendingOpensNothingMore() {
        ActivityController<WallpaperActivity> controller = open(WallpaperActivity.class);
        WallpaperActivity hub = controller.get();

        hub.findViewById(R.id.analogClock).performClick();
        // The second tap arrives before the looper has run, while the first tap is still pending.
        hub.findViewById(R.id.digitalClock).performClick();
        assertEquals(AnalogMainActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null here means only one
        // screen was started.
        assertNull(nextStarted(hub));
    }

    @Test
    public void backButtonAndSystemBackCloseTheHubAfterTheAdStep() {
        WallpaperActivity hub = open(WallpaperActivity.class).get();
        hub.findViewById(R.id.btnBack).performClick();
        assertTrue(hub.isFinishing());

        WallpaperActivity again = open(WallpaperActivity.class).get();
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** The entry's tile is the parent of its indicator sN; its android:onClick is the picker's handler. */
    private static void tapEntry(AppCompatActivity picker, int indicatorId) {
        ((View) picker.findViewById(indicatorId).getParent()).performClick();
    }

    private static void assertChooserFor(Class<?> service, Intent chooser) {
        assertNotNull(chooser);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser names the service component whose wallpaper is offered.
        ComponentName component = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(service.getName(), component.getClassName());
    }

    @Test
    public void analogEntryStoresItsPositionAndOpensTheChooserForItsService() {
        ActivityController<AnalogMainActivity> controller = open(AnalogMainActivity.class);
        AnalogMainActivity picker = controller.get();

        tapEntry(picker, R.id.s8);

        assertChooserFor(ClockWallpaperService8.class, shadowOf(picker).getNextStartedActivity());
        // The analog picker stores the tapped entry's number, 8, under the key "position".
        assertEquals(8, picker.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("position", 0));
        // Resuming reapplies the saved mark: only the chosen entry's indicator is visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.s8).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.s1).getVisibility());
    }

    @Test
    public void digitalEntryStoresItsPositionAndOpensTheChooserForItsService() {
        ActivityController<DigitalClockListActivity> controller = open(DigitalClockListActivity.class);
        DigitalClockListActivity picker = controller.get();

        tapEntry(picker, R.id.s3);

        assertChooserFor(ClockLiveWallpaperService3.class, shadowOf(picker).getNextStartedActivity());
        android.content.SharedPreferences prefs = picker.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The digital list keeps its choice under its own key, POSITION_KEY.
        assertEquals(3, prefs.getInt(DigitalClockListActivity.POSITION_KEY, 0));
        // The analog list's mark is left alone.
        assertEquals(0, prefs.getInt("position", 0));
        controller.pause().resume();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.s3).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.s4).getVisibility());
    }
}
