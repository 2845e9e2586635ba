// Stand-in for the Facebook SDK's error-report ordering (renamed watchdog.EntryComparator): newest
// first.
package watchdog;

import java.util.Comparator;

import errors.ErrorReportEntry;

public class EntryComparator implements Comparator<ErrorReportEntry> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ErrorReportEntry a, ErrorReportEntry b) {
        long ta = a.timestamp == null ? 0L : a.timestamp;
        long tb = b.timestamp == null ? 0L : b.timestamp;
        return Long.compare(tb, ta);
    }
}
