// Stands in for the measurement library's upload-response callback (url, status, error, body, headers).
package app.measurement;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onResponse(String url, int status, Throwable error, byte[] body, Map<String, List<String>> headers);
}
