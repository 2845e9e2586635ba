/*
 * Drives the live wallpaper engines without a real window. bind creates a service, takes its
 * engine and sets the engine's drawing flag, then delivers surface creation, size and visibility
 * in the order the system does. Every frame the engine draws lands on the single canvas
 * Robolectric's surface keeps; bind wraps it as a ShadowCanvas so tests can count drawn text and
 * lines and clear that history between checks. Digital engines must draw an hh:mm:ss string and
 * analog engines three hands from the surface centre. All engines must keep redrawing while
 * visible and stop when hidden, and one test computes hand end points directly on AnalogClockView.
 */
package com.dalteria.talking_clock.WallpaperServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

/**
 * One engine of each kind, bound the way the system binds a live wallpaper: the service is
 * created, gives its engine, and the engine gets its surface, its size and then visibility.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockWallpaperEnginesTest {

    /**
     * The size passed to onSurfaceChanged; hands must start at its centre, (200, 400).
     */
    private static final int WIDTH = 400;
    private static final int HEIGHT = 800;

    private WallpaperService.Engine engine;
    /** The canvas the engine's own surface hands out (Robolectric's surface keeps one). */
    private ShadowCanvas frames;

    private void bind(Class<? extends WallpaperService> service) {
        // setupService runs the service's onCreate before it hands out its engine.
        engine = Robolectric.setupService(service).onCreateEngine();
        // What the system does once the wallpaper window has its surface: drawing is allowed.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        Surface surface = ReflectionHelpers.getField(engine.getSurfaceHolder(), "mSurface");
        // The lock is paired with an unlock, so the surface is free again when the engine locks it
        // for its own frames.
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        frames = Shadow.extract(canvas);

        // A fresh holder serves only the callbacks; the frames are read from the canvas captured
        // above.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        // Runs the first frame the engine posted on becoming visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hides the wallpaper and runs two seconds of the main thread: nothing may be drawn. */
    private void assertStopsWhenHidden() {
        engine.onVisibilityChanged(false);
        // History is cleared after hiding, so only frames drawn while hidden would be counted.
        frames.resetCanvasHistory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, frames.getTextHistoryCount());
        assertEquals(0, frames.getLinePaintHistoryCount());
    }

    private void assertDrawsTheTime() {
        assertTrue(frames.getTextHistoryCount() > 0);
        // The last text drawn on the frame is taken as the time string.
        String time = frames.getDrawnTextEvent(frames.getTextHistoryCount() - 1).text;
        // Digits of the app's locale (Bengali ones by default).
        assertTrue(time, time.matches("\\p{Nd}{2}:\\p{Nd}{2}:\\p{Nd}{2}"));
        // While visible it goes on redrawing.
        frames.resetCanvasHistory();
        // 200 ms must hold at least one more frame of text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(frames.getTextHistoryCount() > 0);
    }

    /** Hour, minute and second hand, each from the centre of the surface. */
    private void assertDrawsTheHands(int hands) {
        // Exactly one line per hand on the first frame; any other drawLine would break the count.
        assertEquals(hands, frames.getLinePaintHistoryCount());
        for (int i = 0; i < hands; i++) {
            assertEquals(WIDTH / 2f, frames.getDrawnLine(i).startX, 0f);
            assertEquals(HEIGHT / 2f, frames.getDrawnLine(i).startY, 0f);
        }
        frames.resetCanvasHistory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The check is at-least, because 600 ms may hold more than one frame.
        assertTrue(frames.getLinePaintHistoryCount() >= hands);
    }

    @Test
    public void digitalEngineDrawsTheTimeWhileVisible() {
        bind(ClockLiveWallpaperService.class);
        assertTrue(engine instanceof ClockWallpaperEngine);
        assertDrawsTheTime();
        assertStopsWhenHidden();
    }

    @Test
    public void digitalEngine2DrawsTheTimeWhileVisible() {
        bind(ClockLiveWallpaperService5.class);
        assertTrue(engine instanceof ClockWallpaperEngine2);
        assertDrawsTheTime();
        assertStopsWhenHidden();
    }

    @Test
    public void analogEngine3DrawsTheHandsWhileVisible() {
        bind(ClockWallpaperService.class);
        assertTrue(engine instanceof ClockWallpaperEngine3);
        assertDrawsTheHands(3);
        assertStopsWhenHidden();
    }

    @Test
    public void analogEngine4DrawsTheHandsWhileVisible() {
        bind(ClockWallpaperService2.class);
        assertTrue(engine instanceof ClockWallpaperEngine4);
        assertDrawsTheHands(3);
        assertStopsWhenHidden();
    }

    @Test
    public void aFrameThatFailsToDrawLeavesTheSurfaceForTheNext() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
        Class<?>[] services = {ClockLiveWallpaperService.class, ClockLiveWallpaperService5.class,
                ClockWallpaperService.class, ClockWallpaperService2.class, ClockWallpaperService5.class};
        for (Class<?> service : services) {
            // an unreadable stored colour makes the frame throw once its canvas is locked
            prefs.edit().putString("activity", "select color").putString("Analogactivity", "select color")
                    .putString("color", "none").putString("BGcolor", "none").commit();
            bind(service.asSubclass(WallpaperService.class));
            // Valid colours are written only after binding, so only the first frame fails and the
            // next one must draw.
            prefs.edit().putString("color", "#203040").putString("BGcolor", "#203040").commit();
            frames.resetCanvasHistory();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Any text or line counts, because the list mixes digital and analog engines.
            assertTrue(service.getName(), frames.getTextHistoryCount() + frames.getLinePaintHistoryCount() > 0);
            // Hides each engine so that its redraw loop stops before the next service is bound and
            // frames is replaced.
            engine.onVisibilityChanged(false);
        }
    }

    @Test
    public void secondHandFollowsTheDisplayHandSecSetting() {
        bind(ClockWallpaperService10.class);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("displayHandSec", false).commit();
        frames.resetCanvasHistory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With displayHandSec off, only the hour and minute hands are drawn.
        assertEquals(2, frames.getLinePaintHistoryCount());
    }

    @Test
    public void handsPointAtTheTime() {
        // The fields draw needs are set directly, so no layout pass is required.
        AnalogClockView view = new AnalogClockView(RuntimeEnvironment.getApplication(), 0);
        view.faceBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.radius = 100;
        view.centerX = 200;
        view.centerY = 300;
        view.handPaint = new Paint();
        view.handColors = new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        view.showSeconds = true;
        Calendar at = Calendar.getInstance();
        // The time 15:00:45 puts every hand on an axis, which makes the expected end points exact.
        at.set(2026, Calendar.JANUARY, 1, 15, 0, 45);
        view.calendar = at;
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas hands = Shadow.extract(canvas);
        // 15:00:45: the hour hand (half the radius) points at 3, the minute hand (0.6) at 12 and the
        // second hand (0.7) at 9; y grows downwards.
        assertHandEnd(hands.getDrawnLine(0), 250f, 300f);
        // Minute hand: 0.6 x 100 = 60 above y 300 gives (200, 240).
        assertHandEnd(hands.getDrawnLine(1), 200f, 240f);
        // Second hand: 0.7 x 100 = 70 to the left of x 200 gives (130, 300).
        assertHandEnd(hands.getDrawnLine(2), 130f, 300f);
    }

    private static void assertHandEnd(ShadowCanvas.LinePaintHistoryEvent hand, float x, float y) {
        // A 0.01 tolerance absorbs float rounding in the computed end points.
        assertEquals(x, hand.stopX, 0.01f);
        assertEquals(y, hand.stopY, 0.01f);
    }
}
