/*
 * Deferred launcher for WallpaperActivity. The kind fixed at construction picks launchAnalog for 0
 * and launchDigital for any other value, each called with the bound activity.
 */
package com.dalteria.talking_clock.UI.Screen;

/** {@link Runnable} targets that run actions of {@link WallpaperActivity}. */
public final class WallpaperRunnable implements Runnable {
    public final int kind;
    public final WallpaperActivity activity;

    public WallpaperRunnable(WallpaperActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: WallpaperActivity.launchAnalog(activity); break;
            default: WallpaperActivity.launchDigital(activity); break;
        }
    }
}
