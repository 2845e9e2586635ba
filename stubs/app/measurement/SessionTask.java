// Stands in for the measurement library's session task (zzmx): flag 0 tells the session tracker
// of a resume, 1 of a pause, at the time given.
package app.measurement;

public final class SessionTask implements Runnable {
    private final SessionTracker tracker;
    private final long elapsedRealtime;
    private final int flag;

    public SessionTask(SessionTracker tracker, long elapsedRealtime, int flag) {
        this.tracker = tracker;
        this.elapsedRealtime = elapsedRealtime;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.flag == 0) {
            this.tracker.onActivityResumed(this.elapsedRealtime);
        } else {
            this.tracker.onActivityPaused(this.elapsedRealtime);
        }
    }
}
