/*
 * Receives an upload's result and routes it by mode. Mode 0 passes everything to the service's
 * handleUploadResponse with the key as app id and the payload as a list. Any other mode treats the
 * payload as an UploadBatch: a success deletes the batch and either uploads the app's pending
 * batches, when consent is enabled and some exist, or schedules the next upload; a failure logs
 * and releases the batch for a later retry. Every path of that branch ends by clearing the
 * service's uploading flag and calling finishUpload.
 */
package app.measurement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public final class UploadCallback implements UploadListener {
  public final int mode;
  
  public Object key;
  
  public Object payload;
  
  public Object owner;
  
  public UploadCallback() {
    this.mode = 2;
  }
  
  public UploadCallback(AppMeasurementService service, String key, Object payload, int mode) {
    this.mode = mode;
    this.key = key;
    this.payload = payload;
    this.owner = service;
  }
  
  @Override
  public final void onUploadResult(String source, int status, Throwable error, byte[] response, Map headers) {
    switch (this.mode) {
      case 0:
        ((AppMeasurementService) this.owner).handleUploadResponse(true, status, error, response, (String) this.key, (ArrayList) this.payload);
        return;
      default:
        long batchId = ((UploadBatch) this.payload).batchId;
        AppMeasurementService aMS = (AppMeasurementService) this.owner;
        String appId = (String) this.key;
        aMS.scheduler().assertOnThread();
        // prepareUpload is paired with the finishUpload in the finally block below.
        aMS.prepareUpload();
        try {
          // An empty array lets the failure path decode the body without a null check.
          if (response == null)
            response = new byte[0]; 
          // Only 200 and 204 without an error count as a successful upload.
          if ((status == 200 || status == 204) && error == null) {
            UploadStore uploadStore = aMS.uploadStore;
            AppMeasurementService.checkNotNull(uploadStore);
            uploadStore.deleteBatch(batchId);
            aMS.logger().infoLog.log(appId, Integer.valueOf(status), "Successfully uploaded batch from upload queue. appId, status");
            ConsentTracker consentTracker = aMS.consent;
            AppMeasurementService.checkNotNull(consentTracker);
            if (consentTracker.isEnabled()) {
              UploadStore uploadStore1 = aMS.uploadStore;
              AppMeasurementService.checkNotNull(uploadStore1);
              if (uploadStore1.hasPendingBatches(appId)) {
                // Returning here skips scheduleUpload, but the finally block still runs.
                aMS.uploadPending(appId);
                return;
              } 
            } 
            aMS.scheduleUpload();
            return;
          } 
          String body = new String(response, StandardCharsets.UTF_8);
          // At most 32 characters are logged: a 100-character body logs its first 32, a
          // 10-character body all 10.
          String bodyPrefix = body.substring(0, Math.min(32, body.length()));
          // When there is an error it is logged in place of the body.
          aMS.logger().warningLog.log("Network upload failed. Will retry later. appId, status, error", appId, Integer.valueOf(status), error == null ? bodyPrefix : error);
          UploadStore uploadStore2 = aMS.uploadStore;
          AppMeasurementService.checkNotNull(uploadStore2);
          // Unlike deleteBatch on success, releasing keeps the batch stored so a later upload can
          // retry it.
          uploadStore2.releaseBatch(batchId);
          aMS.scheduleUpload();
        } finally {
          // Runs on success, failure and any exception, so the uploading flag is always cleared.
          aMS.uploading = false;
          aMS.finishUpload();
        } 
        return;
    } 
  }
}
