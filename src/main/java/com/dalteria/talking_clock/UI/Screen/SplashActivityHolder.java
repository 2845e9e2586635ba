package com.dalteria.talking_clock.UI.Screen;

/**
 * Holds a reference to a {@link SplashActivity}.
 */
public final class SplashActivityHolder {
    /**
     * Set once at construction. Nothing here rejects a null activity.
     */
    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }
}
