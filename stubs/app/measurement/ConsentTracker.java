// Stands in for the measurement library's consent state (not served).
package app.measurement;

public final class ConsentTracker {
    public volatile boolean enabled = true;

    public boolean isEnabled() {
        return this.enabled;
    }
}
