// Stands in for the measurement library's timing task: an engagement tracker starts counting at
// the time given, a screen tracker stops.
package app.measurement;

public final class ElapsedTask implements Runnable {
    private final InitializableComponent tracker;
    private final long elapsedRealtime;

    public ElapsedTask(InitializableComponent tracker, long elapsedRealtime) {
        this.tracker = tracker;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public void run() {
        if (this.tracker instanceof EngagementTracker) {
            ((EngagementTracker) this.tracker).onResumed(this.elapsedRealtime);
        } else if (this.tracker instanceof ScreenTracker) {
            ((ScreenTracker) this.tracker).onPaused(this.elapsedRealtime);
        }
    }
}
