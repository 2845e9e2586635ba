// Stand-in for the Facebook SDK's SessionEventsState (R8 name l1.u_2): the events of one
// token/app pair waiting to be sent.
package l1;

import java.util.ArrayList;
import java.util.List;

public class u_2 {
    public final List<e_2> events = new ArrayList<>();

    public synchronized void a(e_2 event) {
        events.add(event);
    }

    public synchronized int size() {
        return events.size();
    }
}
