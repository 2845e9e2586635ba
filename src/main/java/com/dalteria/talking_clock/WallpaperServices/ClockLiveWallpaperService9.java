/*
 * Live wallpaper service that returns a new ClockWallpaperEngine each time the system asks for an
 * engine, such as for a preview and for the home screen.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class ClockLiveWallpaperService9 extends WallpaperService {

    /**
     * The no-argument constructor binds this handler to the looper of the constructing thread;
     * getHandler exposes it.
     */
    private final Handler handler = new Handler();
    private static final float MAX_X_OFFSET = 1f;
    private static final int Y_ROTATION_MULTIPLIER = -50;
    private static final String DATE_FORMAT_PATTERN = "kk:mm:ss";
    private static final int UPDATE_TIME_MILLIS = 40;
    String backgroundMode;

    public static Handler getHandler(ClockLiveWallpaperService9 service) {
        return service.handler;
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine(this);
    }
}
