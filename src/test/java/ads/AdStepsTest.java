/*
 * Robolectric tests of the ad steps built on AppOpenAdManager, AppUtils and InterstitialAdManager.
 * Each test puts its own ad object into the shared static state and drives a screen or lifecycle
 * call. It then fires the ad's callback by hand and checks that the next screen or step follows
 * and the state is cleared. setUp resets the singleton's fields first, because the manager
 * outlives each test's application.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.FullScreenAdCallback;
import com.dalteria.talking_clock.UI.Screen.InterstitialLoadCallback;
import com.dalteria.talking_clock.UI.Screen.MainActivity;
import com.dalteria.talking_clock.UI.Screen.SplashActivity;
import com.dalteria.talking_clock.UI.Screen.WallpaperActivity;
import com.dalteria.talking_clock.Utils.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalteria.talking_clock.UI.Screen.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import reminders.ReminderDatabase;

/**
 * The ad steps on the AdMob stand-in: the splash's app-open ad and interstitial, the app-open ad
 * on return to the app, and a screen's interstitial before its next step. The stand-in serves no
 * ad, so the ads here are this test's own objects, handed over where the ad network would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStepsTest {

    /** An ad that records where it was shown and tells its callback it is on screen. */
    static final class TestAppOpenAd extends AppOpenAd {
        /**
         * Set by the code under test. show dereferences it, so calling show before
         * setFullScreenContentCallback would throw.
         */
        FullScreenContentCallback callback;
        Activity shownOn;

        @Override public FullScreenContentCallback getFullScreenContentCallback() { return callback; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        /**
         * Recording the activity lets a test check which screen the ad appeared on. Reporting the
         * showing to the callback is what the ad library would do.
         */
        @Override public void show(Activity activity) {
            shownOn = activity;
            callback.onAdShowedFullScreenContent();
        }
    }

    /**
     * The same recording ad for the interstitial path, without the callback getter.
     */
    static final class TestInterstitial extends InterstitialAd {
        FullScreenContentCallback callback;
        Activity shownOn;

        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        @Override public void show(Activity activity) {
            shownOn = activity;
            callback.onAdShowedFullScreenContent();
        }
    }

    private Application app;
    private AppOpenAdManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The manager MyApplication made (kept from an earlier test's application, if any) now
        // serves this one.
        manager = AppOpenAdManager.instance;
        // Pointing the manager at this test's application and zeroing its flags keeps an earlier
        // test's ad, counts or busy state from leaking in.
        manager.application = app;
        manager.context = app;
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.isLoadingAd = false;
        manager.adShowCount = 0;
        // The interstitial lives in AppUtils statics, so it is cleared here as well.
        AppUtils.interstitialAd = null;
        AppUtils.isInterstitialLoaded = false;
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the main looper in virtual time until the check holds (real sleeps let Volley answer). */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 250 ms virtual time, which is about 50 s of looper time and
        // about 4 s of real sleep, before the caller's asserts. It stops as soon as the check
        // holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (!done.getAsBoolean()) Thread.sleep(20);
        }
    }

    @Test
    public void splashShowsLoadedAppOpenAdThenOpensMainScreen() throws Exception {
        TestAppOpenAd ad = new TestAppOpenAd();
        manager.appOpenAd = ad;
        // loadTime is set to the current time, so the injected ad counts as just loaded.
        manager.loadTime = System.currentTimeMillis();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        runUntil(() -> ad.shownOn != null);

        assertSame(splash.get(), ad.shownOn);
        assertTrue(ad.callback instanceof AppOpenAdCallback);
        assertTrue(manager.isShowingAd);
        assertNull("the splash waits for the ad", shadowOf(app).getNextStartedActivity());

        // Dismissing the ad by hand is what lets the splash move on, finish itself and clear the
        // manager's ad.
        ad.callback.onAdDismissedFullScreenContent();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertNull(manager.appOpenAd);
        assertFalse(manager.isShowingAd);
    }

    @Test
    public void splashInterstitialIsShownThenMainScreenOpens() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in answered the splash's own load with no fill; an ad arrives the way AdMob
        // hands one over.
        TestInterstitial ad = new TestInterstitial();
        // Calling the load callback directly puts the ad into AppUtils, as a successful load from
        // the library would.
        new InterstitialLoadCallback().onAdLoaded(ad);
        assertSame(ad, AppUtils.interstitialAd);

        runUntil(() -> ad.shownOn != null);
        assertSame(splash.get(), ad.shownOn);
        assertTrue(ad.callback instanceof FullScreenAdCallback);
        assertNull("shown ad is let go", AppUtils.interstitialAd);
        assertFalse(AppUtils.isInterstitialLoaded);

        ad.callback.onAdDismissedFullScreenContent();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void returningToTheAppShowsTheAppOpenAdOnTheCurrentScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyApplication) app).currentActivity = main;
        TestAppOpenAd ad = new TestAppOpenAd();
        manager.appOpenAd = ad;
        manager.loadTime = System.currentTimeMillis();

        // Calling onStart directly, with null as the owner, plays the app coming back to the
        // foreground.
        manager.onStart(null);
        assertSame(main, ad.shownOn);
        assertTrue(manager.isShowingAd);

        ad.callback.onAdDismissedFullScreenContent();
        // The finished showing moves adShowCount from 0 to 1.
        assertEquals(1, manager.adShowCount);
        assertFalse(manager.isShowingAd);
        // The dismissed ad is dropped; the stand-in's reload finds no fill.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.appOpenAd);
        assertFalse(manager.isLoadingAd);
    }

    @Test
    public void mainScreenNativeAdWithoutFillIsHidden() {
        // A config row with the value 1 turns the home native ad on, so MainActivity requests one.
        new ReminderDatabase(app).getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO config (config_key, config_value) VALUES (?, ?)",
                new Object[] {"show_admob_native_ad_home", "1"});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in's no-fill answer

        assertTrue("the ad was asked for and found no fill", ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.startsWith("Native ad failed to load")));
        // With no fill, the container is hidden instead of leaving empty space.
        assertEquals(View.GONE, main.findViewById(R.id.nativeAdContainer).getVisibility());
    }

    @Test
    public void interstitialStepRunsAfterTheAdClosesOrFailsToShow() {
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // A null second argument and any unit string are enough here, because the test sets the ad
        // directly.
        InterstitialAdManager ads = new InterstitialAdManager(screen, null, "unit");
        int[] ran = {0};

        TestInterstitial ad = new TestInterstitial();
        ads.interstitialAd = ad;
        // The step is held back and runs only from the ad's callback.
        ads.show(() -> ran[0]++);
        assertSame(screen, ad.shownOn);
        assertEquals("waits for the ad", 0, ran[0]);
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(1, ran[0]);

        TestInterstitial broken = new TestInterstitial();
        ads.interstitialAd = broken;
        ads.show(() -> ran[0]++);
        // A failure to show also runs the step, bringing the count from 1 to 2, so the next step
        // never depends on the ad appearing.
        broken.callback.onAdFailedToShowFullScreenContent(new AdError(0, "internal"));
        assertEquals(2, ran[0]);
    }
}
