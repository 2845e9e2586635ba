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
            case 23:
                // the fallback beep is over: free the tone and end the announcement
                ((android.media.ToneGenerator) target).release();
                app.audio.AudioTimeAnnouncer.stop();
                break;
            default:
                break;
        }
    }
}
