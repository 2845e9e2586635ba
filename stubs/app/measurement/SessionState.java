// Stands in for the measurement library's session state: the last event and when it was logged.
package app.measurement;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SessionState {
    public final AtomicReference<String> lastEvent = new AtomicReference<>();
    public final AtomicLong lastEventTime = new AtomicLong();
}
