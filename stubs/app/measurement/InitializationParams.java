// Stands in for the measurement library's initialization parameters (not served), renamed
// app.measurement.InitializationParams: collection enabled, session timeout, app id, extra flags.
package app.measurement;

import android.os.Bundle;

public class InitializationParams {
    public boolean dataCollectionEnabled = true;
    public long sessionTimeout;
    public String appId;
    public Bundle extras;
}
