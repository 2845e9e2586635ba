/*
 * Draws a live analog clock wallpaper in three looks, chosen by which constructor builds the
 * engine and kept in variant, which every method switches on. Each constructor loads a dial
 * drawable, fixes the hand colors and stroke paint, registers for changes to the default
 * preferences and posts the tick task at once. drawFrame paints the background from the "mypref"
 * store (gallery image, chosen color or black), then centers and sizes the one AnalogClockView and
 * draws it. The surface and visibility callbacks give drawFrame its width and height and start or
 * stop the tick task, and surface teardown also drops the preference listener.
 */
package com.dalteria.talking_clock.WallpaperServices;

import app.background.DispatchTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import app.main.CodeWriterBase;

import com.dalteria.talking_clock.R;

import java.util.Calendar;
import java.util.Date;

public final class ClockWallpaperEngine4 extends WallpaperService.Engine
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final WallpaperService service;
    /**
     * Set to 0, 1 or 2 by the constructor used and never changed; every switch in the class sends
     * any value other than 0 or 1 to its default branch, which is the variant 2 code.
     */
    public final int variant;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the engine, so
     * tickRunnable runs on that thread; the same handler both posts and removes it.
     */
    public final Handler handler = new Handler();
    /**
     * Receives this engine as an argument; it is posted by every constructor and again whenever
     * the wallpaper becomes visible, and removed when hidden or when the surface is destroyed.
     */
    public final Runnable tickRunnable;

    /**
     * Always an AnalogClockView; drawFrame casts it back to set its center, paint, colors and
     * scale before each draw.
     */
    public final View clockFace;
    /**
     * Last surface size reported to onSurfaceChanged; both stay 0 until that first call, and
     * drawFrame derives the clock's center and face size from them.
     */
    public int width;
    public int height;

    public final Paint paint;
    public final int backgroundColor;
    /**
     * Three entries per variant, handed to the view as handColors on every frame; this engine
     * never writes to them after construction.
     */
    public final int[] colors;
    public final SharedPreferences prefs;
    public boolean visible;
    /**
     * Read from the default preferences at construction and refreshed by
     * onSharedPreferenceChanged; a missing displayHandSec key counts as true.
     */
    public boolean showSeconds;

    /**
     * Builds variant 0 with the round10 dial and view argument 1; faceSize -1 can never equal a
     * computed size, which is never negative, so the first drawFrame always scales the dial.
     */
    public ClockWallpaperEngine4(ClockWallpaperService2 service) {
        service.super();
        variant = 0;
        this.service = service;
        this.tickRunnable = new DispatchTask(22, this);
        this.colors = new int[]{-1, -1, -1};
        this.visible = true;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // This listener is removed only in onSurfaceDestroyed.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.showSeconds = this.prefs.getBoolean("displayHandSec", true);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0f);
        this.backgroundColor = Color.parseColor("#000000");
        // Built on the application context rather than the service; the second argument is 1 here
        // and 2 and 3 in the other constructors.
        AnalogClockView clock = new AnalogClockView(service.getApplicationContext(), 1);
        clock.dialBitmap = BitmapFactory.decodeResource(clock.getResources(), R.drawable.round10);
        clock.faceSize = -1;
        clock.calendar = Calendar.getInstance();
        this.clockFace = clock;
        // Ticking starts right away, before onSurfaceChanged has given any surface size.
        this.handler.post(this.tickRunnable);
    }

    /**
     * Same setup as the first constructor for variant 1, with the round4 dial, view argument 2 and
     * its own hand colors and task code.
     */
    public ClockWallpaperEngine4(ClockWallpaperService3 service) {
        service.super();
        variant = 1;
        this.service = service;
        this.tickRunnable = new DispatchTask(23, this);
        this.colors = new int[]{-14564275, -14564275, -1};
        this.visible = true;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(service);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.showSeconds = this.prefs.getBoolean("displayHandSec", true);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0f);
        this.backgroundColor = Color.parseColor("#000000");
        AnalogClockView clock = new AnalogClockView(service.getApplicationContext(), 2);
        clock.dialBitmap = BitmapFactory.decodeResource(clock.getResources(), R.drawable.round4);
        clock.faceSize = -1;
        clock.calendar = Calendar.getInstance();
        this.clockFace = clock;
        this.handler.post(this.tickRunnable);
    }

    /**
     * Same setup again for variant 2, with the round5 dial, view argument 3 and its own hand
     * colors and task code.
     */
    public ClockWallpaperEngine4(ClockWallpaperService4 service) {
        service.super();
        variant = 2;
        this.service = service;
        this.tickRunnable = new DispatchTask(24, this);
        this.colors = new int[]{-1, -1, -10381056};
        this.visible = true;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(service);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.showSeconds = this.prefs.getBoolean("displayHandSec", true);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0f);
        this.backgroundColor = Color.parseColor("#000000");
        AnalogClockView clock = new AnalogClockView(service.getApplicationContext(), 3);
        clock.dialBitmap = BitmapFactory.decodeResource(clock.getResources(), R.drawable.round5);
        clock.faceSize = -1;
        clock.calendar = Calendar.getInstance();
        this.clockFace = clock;
        this.handler.post(this.tickRunnable);
    }

    /**
     * Paints one full frame onto the given canvas: the background first so the clock lands on top,
     * then the clock view. All three branches run the same steps against their own service class,
     * so a change in one branch needs the same change in the other two.
     */
    public final void drawFrame(Canvas canvas) {
        switch (this.variant) {
            case 0: {
                AnalogClockView view = (AnalogClockView)this.clockFace;
                int w = this.width;
                int h = this.height;
                ClockWallpaperService2 wallpaperService = (ClockWallpaperService2)this.service;
                // The background choice lives in the private "mypref" store, not in the default
                // preferences that hold displayHandSec, and it is read again on every frame, so a
                // change shows on the next frame.
                SharedPreferences preferences = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

                // Background: gallery image, chosen color, or the default color
                String activity = preferences.getString("Analogactivity", "");
                // The mode string is pushed into the service and read back through it; a mode that
                // holds neither "select gallery" nor "select color", including the empty default,
                // falls through to the plain backgroundColor.
                ClockWallpaperService2.setBackgroundMode((ClockWallpaperService2)this.service, activity);
                if (!ClockWallpaperService2.getBackgroundMode((ClockWallpaperService2)this.service).contains("select gallery")) {
                    if (ClockWallpaperService2.getBackgroundMode((ClockWallpaperService2)this.service).contains("select color")) {
                        // BGcolor must hold a string that Color.parseColor accepts, such as
                        // #RRGGBB; the empty default makes it throw IllegalArgumentException.
                        int bgColorValue = Color.parseColor(preferences.getString("BGcolor", ""));
                        BackgroundPainter.paintColor("color page..", bgColorValue, "Colorpath:", canvas, bgColorValue);
                    } else
                        canvas.drawColor(this.backgroundColor);
                } else if (preferences.contains("currentimagepath")) {
                    String path = preferences.getString("currentimagepath", "");
                    Log.d("path:", "service page.." + path);
                    BitmapFactory.decodeFile(path);
                    Rect rect = new Rect();
                    // The clip bounds give the drawable area; with a null source rectangle the
                    // whole image is stretched to that area without keeping its aspect ratio.
                    canvas.getClipBounds(rect);
                    Bitmap bitmap = CodeWriterBase.decodeBitmap(path);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }

                // The halving is done in integers before the cast, so an odd width such as 1081
                // puts the center at 540.0, not 540.5.
                float cx = (float) (w / 2);
                float cy = (float)(h / 2);
                // The dial's side length: a width of 1080 gives a 648x648 face bitmap and
                // view.radius 324.
                int faceSize = (int)((float)w * 0.6F);
                  Date d = new Date();
                  boolean showSec = showSeconds;
                    view.centerX = cx;
                    view.centerY = cy;
                    view.handPaint = this.paint;
                    view.handColors = this.colors;
                    view.showSeconds = showSec;
                    // The view's own Calendar is set to the current moment, so the view is handed
                    // the current time on every frame.
                    view.calendar.setTime(d);
                    // Rescale the dial only when the size changed
                    if (faceSize != view.faceSize) {
                        // Scaling on every frame would allocate a new bitmap each time, so this
                        // runs only when the width-driven size moves, as after a rotation; it
                        // always scales from the full-size dialBitmap, never from the previous
                        // faceBitmap. A 720-wide surface gives faceSize 432 and radius 216.
                        view.faceBitmap = Bitmap.createScaledBitmap(view.dialBitmap, faceSize, faceSize, false);
                        view.radius = faceSize / 2;
                        view.faceSize = faceSize;
                    }

                    view.draw(canvas);
                    return;
            }
            // Variant 1 runs the same steps as case 0 against ClockWallpaperService3.
            case 1: {
                AnalogClockView view = (AnalogClockView) this.clockFace;
                int w = this.width;
                int h = this.height;
                ClockWallpaperService3 wallpaperService = (ClockWallpaperService3) this.service;
                SharedPreferences preferences = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

                String activity = preferences.getString("Analogactivity", "");
                ClockWallpaperService3.setBackgroundMode((ClockWallpaperService3) this.service, activity);
                if (!ClockWallpaperService3.getBackgroundMode((ClockWallpaperService3) this.service).contains("select gallery")) {
                    if (ClockWallpaperService3.getBackgroundMode((ClockWallpaperService3) this.service).contains("select color")) {
                        int bgColorValue = Color.parseColor(preferences.getString("BGcolor", ""));
                        BackgroundPainter.paintColor("color page..", bgColorValue, "Colorpath:", canvas, bgColorValue);
                    } else
                        canvas.drawColor(this.backgroundColor);
                } else if (preferences.contains("currentimagepath")) {
                    String path = preferences.getString("currentimagepath", "");
                    Log.d("path:", "service page.." + path);
                    BitmapFactory.decodeFile(path);
                    Rect rect = new Rect();
                    canvas.getClipBounds(rect);
                    Bitmap bitmap = CodeWriterBase.decodeBitmap(path);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }

                float cx = (float) (w / 2);
                float cy = (float) (h / 2);
                int faceSize = (int) ((float) w * 0.6F);
                Date d = new Date();
                boolean showSec = showSeconds;
                view.centerX = cx;
                view.centerY = cy;
                view.handPaint = this.paint;
                view.handColors = this.colors;
                view.showSeconds = showSec;
                view.calendar.setTime(d);
                if (faceSize != view.faceSize) {
                    view.faceBitmap = Bitmap.createScaledBitmap(view.dialBitmap, faceSize, faceSize, false);
                    view.radius = faceSize / 2;
                    view.faceSize = faceSize;
                }

                view.draw(canvas);
                return;
            }
            // Variant 2 runs the same steps against ClockWallpaperService4.
            default: {
                AnalogClockView view = (AnalogClockView) this.clockFace;
                int w = this.width;
                int h = this.height;
                ClockWallpaperService4 wallpaperService = (ClockWallpaperService4) this.service;
                SharedPreferences preferences = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

                String activity = preferences.getString("Analogactivity", "");
                ClockWallpaperService4.setBackgroundMode((ClockWallpaperService4) this.service, activity);
                if (!ClockWallpaperService4.getBackgroundMode((ClockWallpaperService4) this.service).contains("select gallery")) {
                    if (ClockWallpaperService4.getBackgroundMode((ClockWallpaperService4) this.service).contains("select color")) {
                        int bgColorValue = Color.parseColor(preferences.getString("BGcolor", ""));
                        BackgroundPainter.paintColor("color page..", bgColorValue, "Colorpath:", canvas, bgColorValue);
                    } else
                        canvas.drawColor(this.backgroundColor);
                } else if (preferences.contains("currentimagepath")) {
                    String path = preferences.getString("currentimagepath", "");
                    Log.d("path:", "service page.." + path);
                    BitmapFactory.decodeFile(path);
                    Rect rect = new Rect();
                    canvas.getClipBounds(rect);
                    Bitmap bitmap = CodeWriterBase.decodeBitmap(path);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }

                float cx = (float) (w / 2);
                float cy = (float) (h / 2);
                int faceSize = (int) ((float) w * 0.6F);
                Date d = new Date();
                boolean showSec = showSeconds;
                view.centerX = cx;
                view.centerY = cy;
                view.handPaint = this.paint;
                view.handColors = this.colors;
                view.showSeconds = showSec;
                view.calendar.setTime(d);
                if (faceSize != view.faceSize) {
                    view.faceBitmap = Bitmap.createScaledBitmap(view.dialBitmap, faceSize, faceSize, false);
                    view.radius = faceSize / 2;
                    view.faceSize = faceSize;
                }

                view.draw(canvas);
                return;
            }
        }

    }

    /**
     * Only displayHandSec is handled, the same way in every variant; the new value reaches the
     * view when drawFrame next copies showSeconds. Changes to the "mypref" store never arrive
     * here, because only the default preferences have this listener.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        switch (this.variant) {
            case 0: {
                if ("displayHandSec".equals(key)) {
                    this.showSeconds = preferences.getBoolean("displayHandSec", true);
                }
                break;
            }
            case 1: {
                if ("displayHandSec".equals(key)) {
                    this.showSeconds = preferences.getBoolean("displayHandSec", true);
                }
                break;
            }
            default: {
                if ("displayHandSec".equals(key)) {
                    this.showSeconds = preferences.getBoolean("displayHandSec", true);
                }
                break;
            }
        }
    }

    /**
     * Only records the new size for drawFrame and draws nothing; a new width makes the next frame
     * rescale the dial.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        switch (this.variant) {
            case 0: {
                this.width = width;
                this.height = height;
                super.onSurfaceChanged(holder, format, width, height);
                return;
            }
            case 1: {
                this.width = width;
                this.height = height;
                super.onSurfaceChanged(holder, format, width, height);
                return;
            }
            default: {
                this.width = width;
                this.height = height;
                super.onSurfaceChanged(holder, format, width, height);
                return;
            }
        }
    }

    /**
     * Removes the queued tick task and detaches the preference listener once the surface is gone;
     * from here on, changes to displayHandSec are no longer tracked.
     */
    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        switch (this.variant) {
            case 0: {
                super.onSurfaceDestroyed(holder);
                this.visible = false;
                Runnable tickObj = this.tickRunnable;
                this.handler.removeCallbacks(tickObj);
                this.prefs.unregisterOnSharedPreferenceChangeListener(this);
                return;
            }
            case 1: {
                super.onSurfaceDestroyed(holder);
                this.visible = false;
                Runnable tickObj = this.tickRunnable;
                this.handler.removeCallbacks(tickObj);
                this.prefs.unregisterOnSharedPreferenceChangeListener(this);
                return;
            }
            default: {
                super.onSurfaceDestroyed(holder);
                this.visible = false;
                Runnable tickObj = this.tickRunnable;
                this.handler.removeCallbacks(tickObj);
                this.prefs.unregisterOnSharedPreferenceChangeListener(this);
                return;
            }
        }
    }

    /**
     * Keeps the tick task running only while the wallpaper is shown: posting on visible starts a
     * run at once, and removing callbacks on hidden drops any run still queued.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        switch (this.variant) {
            case 0: {
                Runnable tickObj = this.tickRunnable;
                this.visible = visible;
                if (visible) {
                    this.handler.post(tickObj);
                } else {
                    this.handler.removeCallbacks(tickObj);
                }
                return;
            }
            case 1: {
                Runnable tickObj = this.tickRunnable;
                this.visible = visible;
                if (visible) {
                    this.handler.post(tickObj);
                } else {
                    this.handler.removeCallbacks(tickObj);
                }
                return;
            }
            default: {
                Runnable tickObj = this.tickRunnable;
                this.visible = visible;
                if (visible) {
                    this.handler.post(tickObj);
                } else {
                    this.handler.removeCallbacks(tickObj);
                }
                return;
            }
        }
    }
}
