// Stand-in for the Facebook SDK's InstrumentUtility: the report directory getInstrumentReportDir(),
// a report read readFile(name) and the report send sendReports(key, reports, callback).
package instrument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

import reports.ReportCallback;

public final class InstrumentUtility {
    /** Where the reports are kept; null until the SDK sets it. */
    public static volatile File reportDir;

    private InstrumentUtility() {
    }

    public static File getInstrumentReportDir() {
        return reportDir;
    }

    /** The report file under the report directory as JSON, or null when missing or unreadable. */
    public static JSONObject readFile(String name) {
        File dir = reportDir;
        if (dir == null) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends the reports under key; with no network here, the callback gets them at once. */
    public static void sendReports(String key, JSONArray reports, ReportCallback callback) {
        if (reports.length() == 0) return;
        callback.onCompleted(key, reports);
    }
}
