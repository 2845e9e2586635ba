// Stands in for the measurement library's upload queue store (not served): batches by id; a
// released batch stays queued for the next attempt, a deleted one is gone.
package app.measurement;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadStore {
    private final Map<Long, UploadBatch> batches = new LinkedHashMap<>();

    public synchronized void add(UploadBatch batch) {
        this.batches.put(batch.batchId, batch);
    }

    public synchronized void deleteBatch(long batchId) {
        this.batches.remove(batchId);
    }

    public synchronized void releaseBatch(long batchId) {
        // Kept in the queue; nothing else to undo here.
    }

    public synchronized boolean hasPendingBatches(String appId) {
        for (UploadBatch batch : this.batches.values()) {
            if (batch.appId.equals(appId)) {
                return true;
            }
        }
        return false;
    }
}
