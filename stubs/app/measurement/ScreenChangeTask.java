// Stands in for the measurement library's screen-change task (zzlf).
package app.measurement;

public final class ScreenChangeTask implements Runnable {
    private final ScreenTracker tracker;
    private final int kind;

    public ScreenChangeTask(ScreenTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.tracker.onScreenChange(this.kind);
    }
}
