// Stand-in for WorkManager's Processor: onExecuted(id, needsReschedule) drops the finished work
// from the running set.
package androidx.work.impl;

import java.util.HashSet;
import java.util.Set;

import androidx.work.impl.model.WorkGenerationalId;

public class Processor {
    public final Set<WorkGenerationalId> running = new HashSet<>();

    public synchronized void onExecuted(WorkGenerationalId id, boolean needsReschedule) {
        // This ignores needsReschedule; WorkManager passes it to its listeners.
        running.remove(id);
    }
}
