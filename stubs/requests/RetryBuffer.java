// Stands in for the Facebook SDK's conversions-API request retry state (renamed
// requests.RetryBuffer): the response codes that are accepted or may be retried, the events waiting
// for another try and the count of tries in a row.
package requests;

import java.util.ArrayList;
import java.util.List;

public final class RetryBuffer {
    public static int[] acceptedCodes = new int[0];
    public static int[] retryCodes = new int[0];
    public static int retryCount;
    private static final List<Object> pending = new ArrayList<>();

    private RetryBuffer() {
    }

    public static List<Object> pending() {
        return pending;
    }
}
