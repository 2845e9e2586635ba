// Stand-in for the Facebook SDK's Validate (renamed features.RequestChecks): a batch must hold
// requests.
package features;

import sdk.RequestBatch;

public final class RequestChecks {
    private RequestChecks() {
    }

    public static void validate(RequestBatch batch) {
        if (batch.requests.isEmpty()) throw new IllegalArgumentException("Container 'requests' cannot be empty");
    }
}
