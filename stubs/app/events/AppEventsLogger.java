// Stands in for the Facebook SDK's AppEventsLogger flush behaviour (renamed app.events.AppEventsLogger):
// getFlushBehavior() gives the flush mode, 1 AUTO or 2 EXPLICIT_ONLY.
package app.events;

public final class AppEventsLogger {
    public static volatile int flushBehavior = 1;

    private AppEventsLogger() {
    }

    public static int getFlushBehavior() {
        return flushBehavior;
    }
}
