// Stands in for the Facebook SDK's AppEvent: one named event, with its parameters when logged.
package app.events;

import android.os.Bundle;

public final class AppEvent {
    public final String name;
    public final Bundle params;

    public AppEvent(String name) {
        this(name, null);
    }

    public AppEvent(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }
}
