// Stands in for the measurement library's network-request callback (status, error, body).
package app.measurement;

public interface RequestCallback {
    void onComplete(int status, Throwable error, byte[] body);
}
