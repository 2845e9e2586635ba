package com.dalteria.talking_clock.WallpaperServices;

import android.service.wallpaper.WallpaperService;

/**
 * Each engine is a new ClockWallpaperEngine4 bound to this service.
 */
public class ClockWallpaperService3 extends WallpaperService {

    /**
     * Path stays null until setStoredPath is called; the static accessors are the only way in from
     * outside.
     */
    private String storedpath;

    public static String getStoredPath(ClockWallpaperService3 service) {
        return service.storedpath;
    }

    public static void setStoredPath(ClockWallpaperService3 service, String storedpath) {
        service.storedpath = storedpath;
    }

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine4(this);
    }
}
