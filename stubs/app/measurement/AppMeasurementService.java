// Stands in for the measurement library's service core (zzpf, not served): its clock, scheduler
// and logger, the upload store and the upload bookkeeping UploadCallback drives.
package app.measurement;

import java.util.ArrayList;

public class AppMeasurementService {
    public final MeasurementRuntime runtime;
    public final UploadStore uploadStore = new UploadStore();
    public final ConsentTracker consent = new ConsentTracker();
    public boolean uploading;
    public int scheduledUploads;

    public AppMeasurementService(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public MeasurementRuntime.Clock clock() {
        return this.runtime.clock;
    }

    public EventScheduler scheduler() {
        return this.runtime.scheduler;
    }

    public LogTagProvider logger() {
        return this.runtime.logger;
    }

    public static void checkNotNull(Object component) {
        MeasurementRuntime.checkNotNull(component);
    }

    public void prepareUpload() {
        this.uploading = true;
    }

    public void finishUpload() {
        this.uploading = false;
    }

    public void scheduleUpload() {
        this.scheduledUploads++;
    }

    public void uploadPending(String appId) {
        this.scheduledUploads++;
    }

    public void handleUploadResponse(boolean fromQueue, int status, Throwable error, byte[] response, String appId, ArrayList batches) {
        scheduleUpload();
    }
}
