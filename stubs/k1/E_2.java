// Stand-in for the Facebook SDK's GraphResponse (R8 name k1.E_2): the response body as JSON.
package k1;

import org.json.JSONObject;

public class E_2 {
    public final JSONObject a;

    public E_2(JSONObject body) {
        this.a = body;
    }
}
