/*
 * Defers one of several unrelated steps until a callback runs it. kind chooses both the action and
 * the type that target is cast to: StopwatchActivity for 18, InterstitialAdManager for 19,
 * ToneGenerator for 23 and BillingManager for 26. Any other kind does nothing.
 */
package app.tracking;

/**
 * Runnable that runs one deferred step of the app on target, chosen by kind (the callers'
 * {@code new SafetyStopTask(kind, target)}).
 */
public final class SafetyStopTask implements Runnable {

    private final int kind;
    private final Object target;

    public SafetyStopTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                // the stopwatch's reset, run once the interstitial step is over
                com.dalteria.talking_clock.UI.Screen.StopwatchActivity.resetStopwatch(
                        (com.dalteria.talking_clock.UI.Screen.StopwatchActivity) target);
                break;
            case 19: {
                // the interstitial step of a screen's back: close the ad manager's host
                android.app.Activity host = ((ads.InterstitialAdManager) target).activity;
                // finish comes before overridePendingTransition, in this order, so the fade pair
                // replaces the exit animation, as in BackPressCallback.
                host.finish();
                host.overridePendingTransition(com.dalteria.talking_clock.R.anim.fade_in_sp,
                        com.dalteria.talking_clock.R.anim.fade_out_sp);
                break;
            }
            case 23:
                // the fallback beep is over: free the tone and end the announcement
                ((android.media.ToneGenerator) target).release();
                app.audio.AudioTimeAnnouncer.stop();
                break;
            case 26:
                // billing is connected: read the owned purchases and grant what they hold
                ((billing.BillingManager) target).fetchOwnedPurchases();
                break;
            // Unknown kinds are ignored rather than rejected.
            default:
                break;
        }
    }
}
