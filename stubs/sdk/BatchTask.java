// Stand-in for the Facebook SDK's GraphRequestAsyncTask (renamed sdk.BatchTask). No graph server
// is reached here: each request's callback is told it is done, on the executor.
package sdk;

import java.util.concurrent.Executor;

public class BatchTask {
    private final RequestBatch batch;

    public BatchTask(RequestBatch batch) {
        this.batch = batch;
    }

    public BatchTask executeOnExecutor(Executor executor) {
        executor.execute(() -> {
            for (Request r : batch.requests) {
                // Callbacks get null instead of the SDK's response.
                if (r.callback != null) r.callback.onCompleted(r.path, null);
            }
        });
        return this;
    }
}
