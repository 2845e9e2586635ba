package com.dalteria.talking_clock.WallpaperServices;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

/**
 * Unlike the other live variants, this one builds ClockWallpaperEngine2 engines and has no
 * backgroundMode field.
 */
public class ClockLiveWallpaperService5 extends WallpaperService {

    private final Handler handler = new Handler();
    private static final float MAX_X_OFFSET = 1f;
    private static final int Y_ROTATION_MULTIPLIER = -50;
    private static final String DATE_FORMAT_PATTERN = "kk:mm:ss";
    private static final int UPDATE_TIME_MILLIS = 40;

    /**
     * Exposes this service's handler, bound to the thread that constructed the service.
     */
    public static Handler getHandler(ClockLiveWallpaperService5 service) {
        return service.handler;
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine2(this);
    }
}
