// Stand-in for the Facebook SDK's GraphResponse (renamed sdk.Response): the response body as JSON.
package sdk;

import org.json.JSONObject;

public class Response {
    public final JSONObject jsonObject;

    public Response(JSONObject body) {
        this.jsonObject = body;
    }
}
