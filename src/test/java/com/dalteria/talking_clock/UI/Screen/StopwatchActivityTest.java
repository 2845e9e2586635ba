/*
 * Exercises the stopwatch screen by clicking its buttons and advancing Robolectric's main-looper
 * clock with run. It then reads the timer text, the ring's progress and the LapAdapter's stored
 * lap totals. Choreographer frames are paused during each test, so the ring only moves as the
 * virtual clock moves. tearDown resumes them and clears AppCompat's activity registry through
 * SettingsActivityTest's helper. Expected timer strings come from LapAdapter.formatElapsed, so the
 * tests check that the screen uses the same formatting instead of fixing a format here.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalteria.talking_clock.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

import ui.LapAdapter;

/** The stopwatch as the main screen opens it: start/pause, laps, reset, back, recreation. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchActivityTest {

    @Before
    public void setUp() {
        // The ring animates every tick: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        // The screens stay open after a test: AppCompat must not recreate them for a later
        // test's theme change.
        SettingsActivityTest.forgetOpenActivities();
        ShadowChoreographer.setPaused(false);
    }

    /** MainActivity.handleStopwatchClick's intent. */
    private ActivityController<StopwatchActivity> open() {
        return Robolectric.buildActivity(StopwatchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StopwatchActivity.class)).setup();
    }

    /**
     * The stopwatch advances only when this moves virtual time, which makes every elapsed value
     * exact.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(StopwatchActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LapAdapter laps(StopwatchActivity a) {
        return (LapAdapter) ((RecyclerView) a.findViewById(R.id.rvLaps)).getAdapter();
    }

    @Test
    public void startRunsTheTimeAndRingThenPauseHoldsIt() {
        StopwatchActivity a = open().get();
        a.findViewById(R.id.btnStartPause).performClick();
        run(1500);
        assertEquals(a.getString(R.string.pause), text(a, R.id.btnStartPause));
        assertEquals(LapAdapter.formatElapsed(1500), text(a, R.id.tvTimer));
        // Ring progress counts milliseconds: 1.5 s of running gives 1500.
        assertEquals(1500, ((CircularProgressIndicator) a.findViewById(R.id.ringProgress)).getProgress());

        a.findViewById(R.id.btnStartPause).performClick();
        // A further 1000 ms while paused must leave the display at 1500.
        run(1000);
        assertEquals(a.getString(R.string.start), text(a, R.id.btnStartPause));
        assertEquals(LapAdapter.formatElapsed(1500), text(a, R.id.tvTimer));
    }

    @Test
    public void lapsListTotalsAndDeltas() {
        StopwatchActivity a = open().get();
        a.findViewById(R.id.btnStartPause).performClick();
        run(1500);
        a.findViewById(R.id.btnLap).performClick();
        run(1000);
        a.findViewById(R.id.btnLap).performClick();
        run(100);

        // Laps are stored as running totals taken at 1500 ms and at 1500 + 1000 = 2500 ms, not as
        // gaps.
        assertEquals(Arrays.asList(1500L, 2500L), laps(a).laps);
        RecyclerView list = a.findViewById(R.id.rvLaps);
        // Laid out exactly at 1000x1000 so that the second row has a view holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        TextView delta = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvLapDelta);
        // Row 1 shows its gap from the lap before: 2500 - 1500 = 1000 ms, prefixed with "+".
        assertEquals("+" + LapAdapter.formatElapsed(1000), delta.getText().toString());
    }

    @Test
    public void resetAfterTheInterstitialStepClearsTimeAndLaps() {
        StopwatchActivity a = open().get();
        a.findViewById(R.id.btnStartPause).performClick();
        run(1000);
        a.findViewById(R.id.btnLap).performClick();
        // Pauses first, so reset is clicked on a stopped watch.
        a.findViewById(R.id.btnStartPause).performClick();
        a.findViewById(R.id.btnReset).performClick();
        // Lets any step the reset posted run before the checks.
        run(100);

        assertEquals(LapAdapter.formatElapsed(0), text(a, R.id.tvTimer));
        assertTrue(laps(a).laps.isEmpty());
        // Reset is disabled again once there is nothing left to clear.
        assertFalse(a.findViewById(R.id.btnReset).isEnabled());
    }

    @Test
    public void headerAndSystemBackCloseTheScreen() {
        StopwatchActivity a = open().get();
        a.findViewById(R.id.btnBack).performClick();
        run(100);
        assertTrue(a.isFinishing());

        StopwatchActivity b = open().get();
        // The system back path goes through the dispatcher, separately from the header button.
        b.getOnBackPressedDispatcher().onBackPressed();
        run(100);
        assertTrue(b.isFinishing());
    }

    @Test
    public void runningTimeAndLapsSurviveRecreation() {
        ActivityController<StopwatchActivity> controller = open();
        StopwatchActivity a = controller.get();
        a.findViewById(R.id.btnStartPause).performClick();
        run(1000);
        a.findViewById(R.id.btnLap).performClick();

        Bundle state = new Bundle();
        // Saves state while the watch is running, then tears the first instance down completely.
        controller.saveInstanceState(state).pause().stop().destroy();
        StopwatchActivity b = Robolectric.buildActivity(StopwatchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StopwatchActivity.class)).setup(state).get();
        // 1000 ms before the recreation plus 500 ms after gives 1500, so the run continued without
        // restarting and is still running, with the button reading pause.
        run(500);
        assertEquals(Arrays.asList(1000L), laps(b).laps);
        assertEquals(LapAdapter.formatElapsed(1500), text(b, R.id.tvTimer));
        assertEquals(b.getString(R.string.pause), text(b, R.id.btnStartPause));
    }
}
