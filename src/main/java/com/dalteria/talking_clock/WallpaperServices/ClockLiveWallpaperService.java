/*
 * Live wallpaper service that returns a new ClockWallpaperEngine each time the system asks for an
 * engine, so a preview and the home screen each get their own engine.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.graphics.Bitmap;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class ClockLiveWallpaperService extends WallpaperService {

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the service; getHandler exposes it.
     */
    private final Handler handler = new Handler();
    private static final float MAX_X_OFFSET = 1f;
    private static final int Y_ROTATION_MULTIPLIER = -50;
    private static final String DATE_FORMAT_PATTERN = "kk:mm:ss";
    private static final int UPDATE_TIME_MILLIS = 40;
    Bitmap backgroundBitmap;
    String backgroundMode;

    public static Handler getHandler(ClockLiveWallpaperService service) {
        return service.handler;
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ClockWallpaperEngine(this);
    }
}
