// Stand-in for the Facebook SDK's GraphRequest.newPostRequest (renamed requests.RequestFactory).
package requests;

import org.json.JSONObject;

import reports.ReportCallback;
import sdk.Request;

public final class RequestFactory {
    private RequestFactory() {
    }

    public static Request newPost(Object accessToken, String path, JSONObject params, ReportCallback callback) {
        // Ignores accessToken, which GraphRequest attaches.
        return new Request(path, params, callback);
    }
}
