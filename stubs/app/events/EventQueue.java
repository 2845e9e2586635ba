// Stands in for the Facebook SDK's SessionEventsState: the events waiting to be sent for one key.
package app.events;

import java.util.ArrayList;
import java.util.List;

public class EventQueue {
    public final Object config;
    public final String anonymousId;
    public final List<AppEvent> pendingEvents = new ArrayList<>();

    public EventQueue(Object config, String anonymousId) {
        this.config = config;
        this.anonymousId = anonymousId;
    }

    /**
     * Always appends, unlike the Facebook SDK's SessionEventsState, which skips and counts an
     * event once its buffer is full.
     */
    public synchronized void addEvent(AppEvent event) {
        pendingEvents.add(event);
    }

    public synchronized int size() {
        return pendingEvents.size();
    }
}
