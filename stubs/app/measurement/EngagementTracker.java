// Stands in for the measurement library's engagement tracker (zznl): time spent with a screen
// showing, counted from resume to pause.
package app.measurement;

public class EngagementTracker extends InitializableComponent {
    public long resumedAt;
    public long engagedMillis;
    public ScreenInfo lastScreen;

    public EngagementTracker(MeasurementRuntime runtime) {
        super(runtime);
    }

    @Override
    public boolean onInitialize() {
        return false;
    }

    public void onResumed(long elapsedRealtime) {
        this.resumedAt = elapsedRealtime;
    }

    public void onPaused(long elapsedRealtime) {
        if (this.resumedAt > 0) {
            this.engagedMillis += elapsedRealtime - this.resumedAt;
            this.resumedAt = 0;
        }
    }
}
