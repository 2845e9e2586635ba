package com.dalteria.talking_clock.WallpaperServices;

import android.service.wallpaper.WallpaperService;

/**
 * Each engine is a new ClockWallpaperEngine4 bound to this service.
 */
public class ClockWallpaperService2 extends WallpaperService {

    /**
     * The background mode stays null until setBackgroundMode is called; the static accessors are
     * the only way in from outside.
     */
    private String backgroundMode;

    public static String getBackgroundMode(ClockWallpaperService2 service) {
        return service.backgroundMode;
    }

    public static void setBackgroundMode(ClockWallpaperService2 service, String backgroundMode) {
        service.backgroundMode = backgroundMode;
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine4(this);
    }
}
