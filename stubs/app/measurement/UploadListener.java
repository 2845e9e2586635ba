// Stands in for the measurement library's upload-result callback (not served).
package app.measurement;

import java.util.Map;

public interface UploadListener {
    void onUploadResult(String source, int status, Throwable error, byte[] response, Map headers);
}
