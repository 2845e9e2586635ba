// Stands in for datatransport's clock lambda group (the uptime clock for kind 17).
package timing;

import android.os.SystemClock;

public class TickSource {
    public final int kind;

    public TickSource(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
