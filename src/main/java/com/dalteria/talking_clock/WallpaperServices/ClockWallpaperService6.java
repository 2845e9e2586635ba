/*
 * Wallpaper service that returns a new ClockWallpaperEngine3 for every engine the system requests.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.service.wallpaper.WallpaperService;

public class ClockWallpaperService6 extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine3(this);
    }
}
