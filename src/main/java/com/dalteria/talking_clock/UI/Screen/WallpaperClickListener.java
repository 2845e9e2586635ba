package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

/** OnClickListener whose click handling lives on {@link WallpaperActivity}. */
public final class WallpaperClickListener implements View.OnClickListener {
    public final int kind;
    public final WallpaperActivity activity;

    public WallpaperClickListener(WallpaperActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the back click and 1 the analog click. Any other kind, not only 2, goes to
        // dispatchDigitalClick.
        switch (kind) {
            case 0: WallpaperActivity.dispatchBackClick(activity, view); break;
            case 1: WallpaperActivity.dispatchAnalogClick(activity, view); break;
            default: WallpaperActivity.dispatchDigitalClick(activity, view); break;
        }
    }
}
