// Stands in for the measurement library's upload controller: it keeps the last upload response.
package app.measurement;

import java.util.List;
import java.util.Map;

public class UploadController {
    public String lastUrl;
    public int lastStatus;
    public Throwable lastError;

    public void onUploadResponse(String url, int status, Throwable error, byte[] body, Map<String, List<String>> headers) {
        lastUrl = url;
        lastStatus = status;
        lastError = error;
    }
}
