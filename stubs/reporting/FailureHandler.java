// Stand-in for gms tasks' OnFailureListener as a second name (renamed reporting.FailureHandler).
package reporting;

public interface FailureHandler {
    void onFailure(Exception exception);
}
