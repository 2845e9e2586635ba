// Stand-in for the Facebook SDK's AppEventQueue (R8 name l1.i_2): the pending store a, its
// scheduler b, the scheduled flush c, the flush task d and flush(reason) d(int).
package l1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class i_2 {
    /** The pending events by token/app pair (AppEventCollection). */
    public static final class Store {
        private final Map<b_2, u_2> states = new HashMap<>();

        /** The state for a pair, created on first use. */
        public synchronized u_2 n(b_2 pair) {
            u_2 s = states.get(pair);
            if (s == null) {
                s = new u_2();
                states.put(pair, s);
            }
            return s;
        }

        /** How many events wait in all states. */
        public synchronized int m() {
            int n = 0;
            for (u_2 s : states.values()) n += s.size();
            return n;
        }

        public synchronized void clear() {
            states.clear();
        }
    }

    public static final Store a = new Store();
    public static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();
    public static volatile ScheduledFuture<?> c;
    public static final Runnable d = () -> {
        c = null;
        d(1);
    };

    private i_2() {
    }

    /** Flushes the pending events; with no upload here they are dropped. */
    public static void d(int reason) {
        a.clear();
    }
}
