// Stands in for the Facebook SDK's AppEventQueue (renamed app.events.AppEventQueue): the pending
// events, their scheduler, the scheduled flush, the flush task and flush(reason).
package app.events;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class AppEventQueue {
    /** The pending events by token/app pair (AppEventCollection). */
    public static final class EventCollection {
        private final Map<AccessTokenAppIdPair, EventQueue> states = new HashMap<>();

        /** The state for a pair, created on first use. */
        public synchronized EventQueue stateFor(AccessTokenAppIdPair pair) {
            EventQueue s = states.get(pair);
            if (s == null) {
                // The SDK builds each state from the attribution identifiers and the anonymous id;
                // here both arguments are null.
                s = new EventQueue(null, null);
                states.put(pair, s);
            }
            return s;
        }

        /** How many events wait in all states. */
        public synchronized int eventCount() {
            int n = 0;
            for (EventQueue s : states.values()) n += s.size();
            return n;
        }

        public synchronized void clear() {
            states.clear();
        }
    }

    public static final EventCollection collection = new EventCollection();
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static volatile ScheduledFuture<?> scheduledFlush;
    public static final Runnable flushTask = () -> {
        scheduledFlush = null;
        flush(1);
    };

    private AppEventQueue() {
    }

    /** Flushes the pending events; with no upload here they are dropped. */
    public static void flush(int reason) {
        collection.clear();
    }
}
