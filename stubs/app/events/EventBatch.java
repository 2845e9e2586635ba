// Stands in for the Facebook SDK's PersistedEvents: the stored events per key.
package app.events;

import java.util.HashMap;
import java.util.List;

public class EventBatch {
    public final HashMap<AccessTokenAppIdPair, List<AppEvent>> events = new HashMap<>();
}
