// Stand-in for the Facebook SDK's report-send callbacks (renamed reports.ReportCallback): once sent,
// kind 0 deletes one crash-shield report, kind 1 the error reports it was given.
package reports;

import java.io.File;
import java.util.List;

import errors.ErrorReportEntry;
import instrument.InstrumentUtility;

public class ReportCallback {
    public final int kind;
    public final Object payload;

    public ReportCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public void onCompleted(String key, Object response) {
        File dir = InstrumentUtility.getInstrumentReportDir();
        // Deletes without checking for success, unlike the SDK; kind 0 deletes nothing.
        if (dir == null || kind != 1) return;
        for (Object o : (List<?>) payload) {
            new File(dir, ((ErrorReportEntry) o).fileName).delete();
        }
    }
}
