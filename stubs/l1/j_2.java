// Stand-in for the Facebook SDK's AppEventStore (R8 name l1.j_2): k(pair, state) persists a state.
package l1;

import java.util.HashMap;
import java.util.Map;

public final class j_2 {
    public static final Map<b_2, u_2> persisted = new HashMap<>();

    private j_2() {
    }

    public static synchronized void k(b_2 pair, u_2 state) {
        persisted.put(pair, state);
    }
}
