// Stands in for two renamed library pieces under one name: the Facebook SDK's pending-report send
// (static sendPending) and datatransport's clock lambda group (new SharedOps(kind)).
package util;

public class SharedOps {
    public final int kind;

    public SharedOps(int kind) {
        this.kind = kind;
    }

    /** The wall clock for kind 17 (datatransport's WallTimeClock). */
    public long getTime() {
        return System.currentTimeMillis();
    }

    /** Sends the reports the SDK keeps; this stand-in keeps none, so nothing is sent. */
    public static void sendPending() {
    }
}
