// Stands in for play-services-appset's client (renamed app.appset.AppSetIdClient): with no
// app-set service here, the ID request fails; a client may hand over to its fallback client.
package app.appset;

import app.async.TaskUtils;
import app.tasks.PendingTask;

public class AppSetIdClient {
    public AppSetIdClient fallbackClient;

    public PendingTask getAppSetIdInfo() {
        // This always fails here; the library can succeed.
        return TaskUtils.forException(new IllegalStateException("App set ID is not available."));
    }
}
