// Stand-in for WorkManager's Processor (R8 name T0.f_2): onExecuted(id, needsReschedule), which
// drops the finished work from the running set.
package T0;

import java.util.HashSet;
import java.util.Set;

import b1.j_2;

public class f_2 {
    public final Set<j_2> running = new HashSet<>();

    public synchronized void a(j_2 id, boolean needsReschedule) {
        running.remove(id);
    }
}
