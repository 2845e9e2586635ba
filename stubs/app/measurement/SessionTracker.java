// Stands in for the measurement library's session tracker (zzlp): its runtime, and reset() that
// forgets the timing of the current session.
package app.measurement;

public class SessionTracker {
    public final MeasurementRuntime runtime;
    public long sessionStartElapsed;

    public SessionTracker(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean foreground;
    public int sessionCount;
    public long lastPausedElapsed;

    /** A resume after longer than the session timeout in the background starts a new session. */
    public void onActivityResumed(long elapsedRealtime) {
        if (!foreground && (sessionCount == 0
                || elapsedRealtime - lastPausedElapsed > MeasurementFlags.SESSION_TIMEOUT.defaultValue)) {
            sessionCount++;
            sessionStartElapsed = elapsedRealtime;
        }
        foreground = true;
    }

    public void onActivityPaused(long elapsedRealtime) {
        foreground = false;
        lastPausedElapsed = elapsedRealtime;
    }

    public void reset() {
        sessionStartElapsed = runtime.clock.elapsedRealtime();
    }
}
