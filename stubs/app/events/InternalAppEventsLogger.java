// Stands in for the Facebook SDK's InternalAppEventsLogger (renamed app.events.InternalAppEventsLogger):
// logEvent logs an event.
package app.events;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class InternalAppEventsLogger {
    public final List<AppEvent> logged = new ArrayList<>();

    /**
     * Only records the call in logged, unlike the Facebook SDK, which passes the event on to be
     * queued for sending.
     */
    public void logEvent(String eventName, Bundle params) {
        logged.add(new AppEvent(eventName, params));
    }
}
