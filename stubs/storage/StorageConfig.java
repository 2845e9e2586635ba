// Stands in for datatransport's creation-context (context, wall clock, monotonic clock, backend name).
package storage;

import android.content.Context;
import timing.TickSource;
import util.SharedOps;

public class StorageConfig {
    public final Context context;
    public final SharedOps wallClock;
    public final TickSource monotonicClock;
    public final int limit;

    public StorageConfig(Context context, SharedOps wallClock, TickSource monotonicClock, int limit) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.limit = limit;
    }
}
