// Stand-in for Crashlytics' exception recorder (renamed reporting.ErrorHandler).
package reporting;

public interface ErrorHandler {
    void recordException(Exception exception);
}
