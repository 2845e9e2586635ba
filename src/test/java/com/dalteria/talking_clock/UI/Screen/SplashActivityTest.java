/*
 * Checks the launch path: what the application sets up before any screen, the splash's wave logo,
 * the remote config fetch stored into ReminderDatabase, and the hand-off to MainActivity in
 * several situations. Tests that need a config answer start a ConfigServer from a bundled JSON
 * resource at the URL ConfigRequest builds, and tearDown stops it. nextScreenAfterSplash mixes
 * virtual main-looper time with short real sleeps, because the request is answered on another
 * thread that Robolectric's clock does not drive.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.Helper.WaveRevealView;
import com.dalteria.talking_clock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.AppOpenAdManager;
import configserver.ConfigServer;
import reminders.ReminderDatabase;

/** The launcher's way in: MyApplication, then the splash (wave logo, remote config, ad step) on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    /**
     * Set only by tests that start a server; otherwise it stays null and tearDown skips it.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted, so the splash goes on at once instead of waiting for the permission answer.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private Intent launcherIntent() {
        // The manifest's launcher entry; the push test adds extras to it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the splash until it starts the next screen (virtual time; real sleeps let the network thread answer). */
    private Intent nextScreenAfterSplash(ActivityController<SplashActivity> splash) throws InterruptedException {
        Intent next = null;
        // At most 200 rounds of 250 ms virtual time each, which is 50 s of splash time and up to 4
        // s of real sleeping. It returns null if nothing was started in that time.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void applicationInitSeedsLanguageChannelAndAdManager() {
        // Nothing in this test writes these values, so they come from application start-up, which
        // runs before the test body.
        assertEquals("bn", app.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE).getString("lang", null));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("rk_soft_notify"));
        assertNotNull(AppOpenAdManager.instance);
    }

    @Test
    public void waveLogoRisesToFull() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        WaveRevealView wave = splash.findViewById(R.id.waveLogo);
        assertNotNull(wave.logo);
        // After 1 s the progress must lie between 0.2 and 0.6, so the wave rises gradually rather
        // than jumping; 2.5 s more must bring it above 0.99.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(wave.progress > 0.2f && wave.progress < 0.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(wave.progress > 0.99f);
    }

    @Test
    public void remoteConfigIsStoredThenMainScreenOpens() throws Exception {
        server = ConfigServer.startFromResource(ConfigRequest.configUrl(app), "configserver/config.json");
        Intent next = nextScreenAfterSplash(Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup());

        // At least this splash's request (an earlier test's splash may still be sending its own).
        assertTrue(server.requestCount() >= 1);
        ReminderDatabase db = new ReminderDatabase(app);
        // Both values come from configserver/config.json and are read back from the config table.
        assertEquals("999", db.getConfig("app_version"));
        assertEquals("1", db.getConfig("show_home_rate_layout"));
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeOrAfterTheConfigAnswerOpensNothing() throws Exception {
        server = ConfigServer.startFromResource(ConfigRequest.configUrl(app), "configserver/config.json");
        ReminderDatabase db = new ReminderDatabase(app);
        // left while the request is out, then left in the wait after the answer
        for (boolean afterAnswer : new boolean[] {false, true}) {
            // Empties the config table, so each round's wait below can end only on that round's
            // own answer.
            db.getWritableDatabase().delete("config", null, null);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
            // The first round destroys the splash while the request is still out; the answer must
            // still be stored.
            if (!afterAnswer) splash.pause().stop().destroy();
            // Polls up to 200 times, about 10 s of virtual time and 4 s of real time, until
            // app_version appears.
            for (int i = 0; i < 200 && db.getConfig("app_version") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals("999", db.getConfig("app_version"));
            if (afterAnswer) splash.pause().stop().destroy();
            // Ten virtual seconds cover any wait the splash would make before moving on; a
            // destroyed splash must start nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void unreachableConfigServerAndNoAdStillOpenMainScreen() throws Exception {
        // No stand-in is running: the request fails, no app-open or interstitial ad loads.
        Intent next = nextScreenAfterSplash(Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup());
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A failed request stores nothing, yet the main screen still opens.
        assertNull(new ReminderDatabase(app).getConfig("app_version"));
    }

    @Test
    public void adsRemovedGoesStraightToMainScreen() throws Exception {
        android.support.v4.media.session.a_2.o(app, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        Intent next = nextScreenAfterSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the main screen.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void pushWebLinkOpensBrowserAndFinishes() {
        Intent intent = launcherIntent().putExtra("type", "web").putExtra("link", "example.org/news");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // No looper idling is needed here: the browser intent is already recorded once setup
        // returns.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
        assertTrue(splash.isFinishing());
    }
}
