/*
 * Live wallpaper service that returns a new ClockWallpaperEngine per engine request, exposes its
 * handler through getHandler, and offers a static helper that shrinks a bitmap so its longer side
 * fits a limit.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.graphics.Bitmap;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class ClockLiveWallpaperService2 extends WallpaperService {

    private final Handler handler = new Handler();
    private static final float MAX_X_OFFSET = 1f;
    private static final int Y_ROTATION_MULTIPLIER = -50;
    private static final String DATE_FORMAT_PATTERN = "kk:mm:ss";
    private static final int UPDATE_TIME_MILLIS = 40;
    String backgroundMode;

    public static Handler getHandler(ClockLiveWallpaperService2 service) {
        return service.handler;
    }

    /**
     * Keeps the aspect ratio and only shrinks: a 2000x1000 source with maxLength 500 takes the
     * width branch, ratio 0.5, giving 500x250; the short side is truncated by the int cast, and a
     * side already within the limit returns the same bitmap.
     */
    public static Bitmap resizeBitmap(Bitmap source, int maxLength) {
        try {
            if (source.getHeight() >= source.getWidth()) {
                if (source.getHeight() <= maxLength) {
                    return source;
                }
                double ratio = source.getWidth()
                        / (double) source.getHeight();
                return Bitmap.createScaledBitmap(source,
                        (int) (maxLength * ratio), maxLength, false);
            } else {
                if (source.getWidth() <= maxLength) {
                    return source;
                }
                double ratio = source.getHeight()
                        / (double) source.getWidth();
                return Bitmap.createScaledBitmap(source, maxLength,
                        (int) (maxLength * ratio), false);
            }
        } catch (Exception ex) {

        }
        // Any exception, including one from a null source, ends here and returns the source
        // argument unchanged.
        return source;
    }
    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine(this);
    }
}
