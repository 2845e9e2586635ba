// Stands in for the Facebook SDK's AppEventStore (renamed app.events.AppEventStore):
// persistEvents(pair, state) persists a state.
package app.events;

import java.util.HashMap;
import java.util.Map;

public final class AppEventStore {
    public static final Map<AccessTokenAppIdPair, EventQueue> persisted = new HashMap<>();

    private AppEventStore() {
    }

    /**
     * Keeps the state object itself in memory and replaces any earlier one for the pair, unlike
     * the Facebook SDK, which adds the state's events to those saved on disk and writes them back.
     */
    public static synchronized void persistEvents(AccessTokenAppIdPair pair, EventQueue state) {
        persisted.put(pair, state);
    }
}
