/*
 * A screen with two clock choices, analog and digital. Each tap first goes through an interstitial
 * ad manager and then opens the matching activity with a fade transition. The navInProgress flag
 * blocks further taps from when one is accepted until the screen resumes. runIfNotFinishing keeps
 * a deferred step from starting an activity while this one is finishing. The ad manager is built
 * and loaded in onCreate and released in onDestroy, and the back button also goes through it.
 */
package com.dalteria.talking_clock.UI.Screen;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalteria.talking_clock.R;

import app.dispatch.TaskDispatcher;
import app.tracking.ActionRunnable;
import app.tracking.SafetyStopTask;
import reminders.ReminderDatabase;
import ads.InterstitialAdManager;
import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public class WallpaperActivity extends AppCompatActivity {
    private ReminderDatabase dbHelper;
    private InterstitialAdManager interAd;
    /**
     * Set by showAdThen when a tap is accepted, and cleared in onResume, so taps made while an ad
     * or navigation is pending are ignored.
     */
    private boolean navInProgress = false;

    @Override public void onCreate(Bundle b) {
        // Runs before super.onCreate and setContentView, ahead of any view creation.
        remote.ThemeApplier.apply(this);
        super.onCreate(b);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wallpaper);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new TaskDispatcher(29));
        dbHelper = new ReminderDatabase(this);

        interAd=new InterstitialAdManager(this,dbHelper, getString(R.string.admob_inter));interAd.load();
        ComponentActivity host = interAd.activity;
        // The back callback is registered only when the manager has none, tied to the manager's
        // activity as lifecycle owner.
        if (interAd.backCallback == null) {
            interAd.backCallback = new BackPressCallback(5, interAd);
            host.getOnBackPressedDispatcher().addCallback(host, interAd.backCallback);
        }
        findViewById(R.id.btnBack).setOnClickListener(this::dispatchBackClick);
        findViewById(R.id.analogClock).setOnClickListener(this::dispatchAnalogClick);
        findViewById(R.id.digitalClock).setOnClickListener(this::dispatchDigitalClick);
    }

    private void dispatchBackClick(View view){ interAd.show(new SafetyStopTask(19, interAd)); }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example after coming back from the clock screen, allows
        // one more navigation.
        navInProgress = false;
    }

    @Override public void onDestroy(){
        super.onDestroy();
        // The pending action is cleared and the manager deactivated before the back callback is
        // removed and the manager disposed.
        interAd.pending = null;
        interAd.active = false;
        BackPressCallback callback = interAd.backCallback;
        if (callback != null) {
            callback.remove();
            interAd.backCallback = null;
        }
        interAd.dispose();
    }

    private void dispatchAnalogClick(View view){ showAdThen(new WallpaperRunnable(this, 0)); }

    private void showAdThen(Runnable next){
        // Only the first tap passes until onResume; the rest return here without showing another
        // ad.
        if (navInProgress) return;
        navInProgress = true;
        // The next step is wrapped with this activity and handed to the manager, so it runs
        // through the manager instead of here.
        interAd.show(new ActionRunnable(11, this, next));
    }

    private void runIfNotFinishing(Runnable r) {
        // Skips the step once the activity is finishing, so no new screen is started from one that
        // is closing.
        if (!isFinishing()) r.run();
    }

    private void dispatchDigitalClick(View view){ showAdThen(new WallpaperRunnable(this, 1)); }
    private void openAnalog() {
        Intent intent = new Intent(this, AnalogMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }
    private void openDigital() {
        Intent intent = new Intent(this, DigitalClockListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    /**
     * Public static hooks let other classes run the private guard and launch methods.
     */
    public static void runUnlessFinishing(WallpaperActivity activity, Runnable runnable) {
        activity.runIfNotFinishing(runnable);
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

    public static void launchAnalog(WallpaperActivity activity) {
        activity.openAnalog();
    }

    public static void launchDigital(WallpaperActivity activity) {
        activity.openDigital();
    }

    // Static forms WallpaperClickListener calls.
    static void dispatchBackClick(WallpaperActivity activity, View view) { activity.dispatchBackClick(view); }
    static void dispatchAnalogClick(WallpaperActivity activity, View view) { activity.dispatchAnalogClick(view); }
    static void dispatchDigitalClick(WallpaperActivity activity, View view) { activity.dispatchDigitalClick(view); }

}
