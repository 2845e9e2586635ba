// Stand-in for the Facebook SDK's ANRHandler (renamed watchdog.HangMonitor): started once per
// process; processReports sends the stored reports (none are kept here).
package watchdog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HangMonitor {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private HangMonitor() {
    }

    public static void processReports() {
    }
}
