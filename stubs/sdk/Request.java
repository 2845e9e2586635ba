// Stand-in for the Facebook SDK's GraphRequest (renamed sdk.Request): a POST of JSON params to a
// graph path, with a callback for the result.
package sdk;

import org.json.JSONObject;

import reports.ReportCallback;

public class Request {
    /** GraphRequest.Callback: told the response once the request completes. */
    public interface Callback {
        void onCompleted(Response response);
    }

    public final String path;
    public final JSONObject params;
    public final ReportCallback callback;

    public Request(String path, JSONObject params, ReportCallback callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }
}
