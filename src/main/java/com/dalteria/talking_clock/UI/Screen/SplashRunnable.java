/*
 * Runs a deferred step of the splash screen. Kind 0 shows the loading dialog and proceeds through
 * SplashActivity, and any other kind launches the main activity directly.
 */
package com.dalteria.talking_clock.UI.Screen;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SplashActivity.showLoadingDialogAndProceed(activity);
                break;
            default:
                SplashActivity.launchMainActivity(activity);
                break;
        }
    }
}
