// Stands in for the measurement library's screen-pause task (not served): closes the engagement
// time of the screen that was showing.
package app.measurement;

public final class ScreenPauseTask implements Runnable {
    private final ScreenTracker tracker;
    private final ScreenInfo screen;
    private final long elapsedRealtime;

    public ScreenPauseTask(ScreenTracker tracker, ScreenInfo screen, long elapsedRealtime) {
        this.tracker = tracker;
        this.screen = screen;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public void run() {
        EngagementTracker engagement = this.tracker.runtime.engagementTracker;
        engagement.onPaused(this.elapsedRealtime);
        engagement.lastScreen = this.screen;
    }
}
