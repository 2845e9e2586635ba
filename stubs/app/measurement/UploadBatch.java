// Stands in for the measurement library's queued upload batch (not served).
package app.measurement;

public final class UploadBatch {
    public final long batchId;
    public final String appId;

    public UploadBatch(long batchId, String appId) {
        this.batchId = batchId;
        this.appId = appId;
    }
}
