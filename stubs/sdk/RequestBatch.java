// Stand-in for the Facebook SDK's GraphRequestBatch (renamed sdk.RequestBatch).
package sdk;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    public final List<Request> requests;
    /** The callbacks added to the batch. */
    public final List<Object> callbacks = new ArrayList<>();

    public RequestBatch(List<Request> requests) {
        this.requests = new ArrayList<>(requests);
    }
}
