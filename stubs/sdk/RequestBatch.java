// Stand-in for the Facebook SDK's GraphRequestBatch (renamed sdk.RequestBatch).
package sdk;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    public final List<Request> requests;

    public RequestBatch(List<Request> requests) {
        this.requests = new ArrayList<>(requests);
    }
}
