/*
 * Logs value and suffix under tag, then paints one colour over the whole canvas with drawColor,
 * within its current clip, covering what the frame held before.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.graphics.Canvas;
import android.util.Log;

/**
 * Fills a wallpaper frame with the colour chosen in the background settings, and logs it.
 */
public final class BackgroundPainter {

    private BackgroundPainter() {
    }

    /** Logs value + suffix under tag, then fills the whole canvas with color. */
    public static void paintColor(String tag, int value, String suffix, Canvas canvas, int color) {
        Log.d(tag, value + suffix);
        canvas.drawColor(color);
    }
}
