/*
 * A stopwatch screen. It measures time from SystemClock.elapsedRealtime, split into the running
 * segment, counted from startRealtime, and the sum of earlier segments, kept in pausedAccumulated.
 * A ticker posted on the main handler repeats while the clock runs. pause, reset and onPause take
 * it off, and start and onResume post it again. Laps are stored as running totals and copied into
 * the adapter after each change. The back button and reset each go through an interstitial ad
 * manager first. State survives recreation through the instance bundle.
 */
package com.dalteria.talking_clock.UI.Screen;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalteria.talking_clock.R;

import app.dispatch.TaskDispatcher;
import app.tracking.SafetyStopTask;
import ui.LapAdapter;
import ads.InterstitialAdManager;
import reminders.ReminderDatabase;
import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

public class StopwatchActivity extends AppCompatActivity {

    /**
     * Used in the code shown only to build the interstitial ad manager.
     */
    ReminderDatabase dbHelper;
    private TextView tvTimer, tvSubTimer;
    private CircularProgressIndicator ringProgress;

    private RecyclerView rvLaps;
    private LapAdapter lapAdapter;

    private MaterialButton btnStartPause, btnLap;
    private Button btnReset;
    private View root;

    private InterstitialAdManager interAd;

    /**
     * Bound to the main looper, so the ticker runs on the UI thread. onPause and onDestroy remove
     * all of its callbacks and messages, not just the ticker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While the stopwatch runs, this task is posted to handler. start and onResume post it; pause,
     * reset and onPause take it off.
     */
    private final Runnable ticker = new app.background.DispatchTask(9, this);

    private boolean isRunning = false;
    /**
     * The elapsedRealtime value at which the current running segment began; it only means
     * something while isRunning is true.
     */
    private long startRealtime = 0L;
    /**
     * Total milliseconds of the segments that have ended; while paused, this is the whole elapsed
     * time.
     */
    private long pausedAccumulated = 0L;
    /**
     * Not kept current while running: it is set on restore, on reset and through setElapsed, and
     * otherwise holds its last stored value.
     */
    private long elapsed = 0L;
    /**
     * Laps hold cumulative totals in milliseconds, not per-lap durations. lapAdapter.laps is
     * rebuilt from this list after every change.
     */
    private final ArrayList<Long> laps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch);

        root = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(root, new TaskDispatcher(28));

        dbHelper = new ReminderDatabase(this);

        interAd = new InterstitialAdManager(this,dbHelper,getString(R.string.admob_inter));
        interAd.load();
        // The back callback is registered only when the manager has none yet. It uses the
        // manager's activity as lifecycle owner, so the dispatcher drops it once that activity is
        // destroyed.
        ComponentActivity host = interAd.activity;
        if (interAd.backCallback == null) {
            interAd.backCallback = new BackPressCallback(5, interAd);
            host.getOnBackPressedDispatcher().addCallback(host, interAd.backCallback);
        }

        findViewById(R.id.btnBack).setOnClickListener(v -> dispatchBackClick(v));
        tvTimer = findViewById(R.id.tvTimer);
        tvSubTimer = findViewById(R.id.tvSubTimer);

        ringProgress = findViewById(R.id.ringProgress);
        ringProgress.setIndeterminate(false);
        // With a max of one minute in milliseconds, the ring makes one full turn per minute and
        // then wraps, matching the modulo in updateTimer.
        ringProgress.setMax(60_000);
        ringProgress.setProgressCompat(0,false);

        btnStartPause = findViewById(R.id.btnStartPause);
        btnLap = findViewById(R.id.btnLap);
        btnReset = findViewById(R.id.btnReset);

        rvLaps = findViewById(R.id.rvLaps);

        rvLaps.setLayoutManager(new LinearLayoutManager(this));
        lapAdapter = new LapAdapter();
        rvLaps.setAdapter(lapAdapter);

        btnStartPause.setOnClickListener(v -> dispatchStartPauseClick(v));
        btnLap.setOnClickListener(v -> dispatchLapClick(v));
        btnReset.setOnClickListener(v -> dispatchResetClick(v));

        // The keys read here must match the ones onSaveInstanceState writes.
        if (savedInstanceState != null) {
            isRunning = savedInstanceState.getBoolean("isRunning");
            startRealtime = savedInstanceState.getLong("startRealtime");
            pausedAccumulated = savedInstanceState.getLong("pausedAccumulated");
            // Unchecked cast; getSerializable returns null if the key is absent, and the null
            // check covers that case.
            ArrayList<Long> saved = (ArrayList<Long>) savedInstanceState.getSerializable("laps");
            if (saved != null) laps.addAll(saved);

            // Example: the saved state was running with startRealtime 15000 and pausedAccumulated
            // 8000, and restore runs at realtime 15500, so elapsed is 15500 - 15000 + 8000 = 8500
            // ms.
            elapsed = isRunning ? (SystemClock.elapsedRealtime() - startRealtime + pausedAccumulated) : pausedAccumulated;
            updateTimer(elapsed);
            lapAdapter.laps.clear();
            if (laps != null) lapAdapter.laps.addAll(laps);
            lapAdapter.notifyDataSetChanged();
        } else {
            updateTimer(0L);
        }
        // Called on both branches, so the button labels and enabled states reflect the restored
        // isRunning and pausedAccumulated.
        updateButtons();
    }
    private void dispatchBackClick(View view){ interAd.show(new SafetyStopTask(19, interAd)); }


    @Override
    public void onResume() {
        super.onResume();
        // No time is lost while paused in the background, because the total is worked out from
        // startRealtime each time; re-posting the ticker just resumes screen updates.
        if (isRunning) handler.post(ticker);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isRunning stays true here, so the clock keeps counting in the background; only the
        // ticking stops until onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(interAd!=null) {
            // The pending action is dropped and the manager deactivated before the back callback
            // is removed and the manager disposed, so nothing queued runs against a destroyed
            // screen.
            interAd.pending = null;
            interAd.active = false;
            BackPressCallback callback = interAd.backCallback;
            if (callback != null) {
                callback.remove();
                interAd.backCallback = null;
            }
            interAd.dispose();
        }
        handler.removeCallbacksAndMessages(null);
    }


    private void dispatchStartPauseClick(View view){ toggleStartPause(); }
    private void dispatchLapClick(View view){ addLap(); }

    private void start() {
        // Without this guard, a second start would move startRealtime forward and drop the running
        // segment from the total.
        if (isRunning) return;
        startRealtime = SystemClock.elapsedRealtime();
        isRunning = true;
        handler.post(ticker);
    }

    private void dispatchResetClick(View view){
        interAd.show(new SafetyStopTask(18, this));
    }

    private void pause() {
        if (!isRunning) return;
        long now = SystemClock.elapsedRealtime();
        // Example: started at realtime 10000 with 3000 already accumulated and paused at 15000,
        // pausedAccumulated becomes 3000 + 5000 = 8000.
        pausedAccumulated += (now - startRealtime);
        isRunning = false;
        handler.removeCallbacks(ticker);
        // Draws the final paused value at once; the ticker is already off, so nothing else would
        // refresh the display.
        updateTimer(pausedAccumulated);
    }

    private void reset() {
        btnReset.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        // Stopping the clock and removing the ticker before zeroing the fields keeps a pending
        // tick from drawing a stale time after the reset.
        isRunning = false;
        handler.removeCallbacks(ticker);
        startRealtime = 0L;
        pausedAccumulated = 0L;
        elapsed = 0L;
        laps.clear();
        lapAdapter.laps.clear();
        if (laps != null) lapAdapter.laps.addAll(laps);
        lapAdapter.notifyDataSetChanged();
        updateTimer(0L);
        updateButtons();
    }

    private void addLap() {
        btnLap.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        // The same total formula as restore and save: the live segment plus the earlier ones while
        // running, and only pausedAccumulated while paused.
        long total = isRunning ? (SystemClock.elapsedRealtime() - startRealtime + pausedAccumulated) : pausedAccumulated;

        // A lap equal to the previous total is skipped. For example, taps while paused at 8000 ms
        // after a lap at 8000 add nothing.
        if (!laps.isEmpty() && total == laps.get(laps.size() - 1)) return;

        laps.add(total);
        lapAdapter.laps.clear();
        if (laps != null) lapAdapter.laps.addAll(laps);
        lapAdapter.notifyDataSetChanged();

        // The index of the newest lap, which is the last row, with a floor of 0.
        int last = Math.max(0, lapAdapter.laps.size() - 1);
        rvLaps.smoothScrollToPosition(last);
    }

    private void toggleStartPause() {
        btnStartPause.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        if (isRunning) pause();
        else start();
        updateButtons();
    }

    /**
     * While running, lap and reset are enabled. While stopped, lap is off and reset is enabled
     * only once some time has accumulated, so a fresh stopwatch at zero cannot be reset.
     */
    private void updateButtons() {
        if (isRunning) {
            btnStartPause.setText(R.string.pause);
            btnStartPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_pause));
            btnLap.setEnabled(true);
            btnReset.setEnabled(true);
        } else {
            btnStartPause.setText(R.string.start);
            btnStartPause.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_play));
            btnLap.setEnabled(false);
            btnReset.setEnabled(pausedAccumulated > 0);
        }
    }

    private void updateTimer(long ms) {
        tvTimer.setText(formatMain(ms));
        tvSubTimer.setText(formatSub(ms));

        // Example: 75,500 ms gives 15,500, about a quarter turn of the ring; the change is
        // animated only while running.
        int sub = (int) (ms % 60_000L);
        ringProgress.setProgressCompat(sub, isRunning);
    }

    private String formatMain(long ms) {
        // Example: 3,725,430 ms gives h=1, m=2, s=5, centi=43, shown as "1:02:05.43". Below an
        // hour, 125,430 ms shows as "02:05.43" with the hour field dropped.
        long centi = (ms % 1000) / 10;
        long s = (ms / 1000) % 60;
        long m = (ms / 60000) % 60;
        long h = (ms / 3600000);

        if (h > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d.%02d", h, m, s, centi);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d.%02d", m, s, centi);
        }
    }

    private String formatSub(long ms) {
        // Always shows hours, which are not wrapped: 125,430 ms shows as "00:02:05", and 100 hours
        // shows as "100:00:00".
        long s = (ms / 1000) % 60;
        long m = (ms / 60000) % 60;
        long h = (ms / 3600000);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside the total and startRealtime, so restore can tell whether to keep
        // counting from the saved start time.
        outState.putBoolean("isRunning", isRunning);
        long nowRealtime = SystemClock.elapsedRealtime();
        long total = isRunning ? (nowRealtime - startRealtime + pausedAccumulated) : pausedAccumulated;
        // While running, the saved total already covers the time up to now, so the clock restarts from now.
        outState.putLong("startRealtime", isRunning ? nowRealtime : startRealtime);
        outState.putLong("pausedAccumulated", total);
        // A copy of the list is saved, so later changes to laps do not alter the saved bundle.
        outState.putSerializable("laps", new ArrayList<>(laps));
    }

    /**
     * A public static hook that lets other classes run the private reset.
     */
    public static void resetStopwatch(StopwatchActivity activity) {
        activity.reset();
    }

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return padForSystemBars(view, insets);
    }

    // Pads the view by the window insets.
    private static WindowInsetsCompat padForSystemBars(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /**
     * Returns the stored elapsed field, which is not recomputed from the clock; use the total
     * formula for a live value.
     */
    public static long getElapsed(StopwatchActivity activity) {
        return activity.elapsed;
    }

    public static Handler getHandler(StopwatchActivity activity) {
        return activity.handler;
    }

    public static boolean isRunning(StopwatchActivity activity) {
        return activity.isRunning;
    }

    public static long getPausedAccumulated(StopwatchActivity activity) {
        return activity.pausedAccumulated;
    }

    public static long getStartRealtime(StopwatchActivity activity) {
        return activity.startRealtime;
    }

    public static void setElapsed(StopwatchActivity activity, long elapsed) {
        activity.elapsed = elapsed;
    }

    /**
     * Lets other classes draw a given millisecond value with the same text and ring rules as the
     * activity.
     */
    public static void refreshTimer(StopwatchActivity activity, long ms) {
        activity.updateTimer(ms);
    }

    // Static forms StopwatchClickListener calls.
    static void dispatchBackClick(StopwatchActivity a, View v) { a.dispatchBackClick(v); }
    static void dispatchStartPauseClick(StopwatchActivity a, View v) { a.dispatchStartPauseClick(v); }
    static void dispatchLapClick(StopwatchActivity a, View v) { a.dispatchLapClick(v); }
    static void dispatchResetClick(StopwatchActivity a, View v) { a.dispatchResetClick(v); }
}
