// Stand-in for the Facebook SDK's ErrorReportData (renamed errors.ErrorReportEntry).
package errors;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportEntry {
    public String fileName;
    public Long timestamp;
    public String errorMessage;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("timestamp", timestamp).put("error_message", errorMessage).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
