/*
 * Starts the app from the launcher intent, drives SplashActivity until it starts MainActivity,
 * then opens that screen. It prints every visible text and draws the screen into a PNG. A local
 * ConfigServer answers the splash's config request. The splash loop advances the main looper in
 * fake time and also sleeps in real time, so work finishing off the main thread can post back.
 */
package com.dalteria.talking_clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.UI.Screen.MainActivity;
import com.dalteria.talking_clock.UI.Screen.SplashActivity;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the launcher does, SplashActivity through to the main screen; prints the
 * texts the main screen shows and saves a screenshot of it (target/main-screen.png: real pixels
 * with -Drobolectric.graphicsMode=NATIVE, where the machine has Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherIntentStartsSplashAndReachesMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so the assertion below checks the
        // declared launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // the user allows notifications; the config comes from the loopback stand-in
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The server answers at the URL held in the config_url string resource with the bundled
        // config.json, so the splash's config fetch completes locally.
        ConfigServer server = ConfigServer.startFromResource(
                app.getString(app.getResources().getIdentifier("config_url", "string", app.getPackageName())),
                "configserver/config.json");
        Intent next = null;
        try {
            Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            // Up to 200 rounds, each advancing the looper 250 ms of fake time and, when nothing
            // has started, sleeping 20 ms of real time: at most 50 s of looper time and about 4 s
            // of sleeping.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Intent started = shadowOf(app).getNextStartedActivity();
                // getNextStartedActivity removes each intent it returns, so started intents
                // without a component are dropped and polling continues.
                if (started != null && started.getComponent() != null) next = started;
                else Thread.sleep(20);
            }
        } finally {
            // The server is stopped in finally, so it is shut down even when the loop throws.
            server.stop();
        }
        assertNotNull("the splash never went on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Main screen shows: " + texts);
        saveScreenshot(root, new File("target/main-screen.png"));
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        // The decor view is measured and laid out at a fixed 1080 by 1920 because no real display
        // sizes it in the test.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent is target, so getParentFile is not null and mkdirs creates it when missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
