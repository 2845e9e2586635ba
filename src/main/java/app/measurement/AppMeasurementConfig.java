/*
 * Builds an app's measurement configuration from a context and optional initialization parameters,
 * keeping the application context and creation time and copying the collection flag, session
 * timeout, app id and a default-enabled flag out of those parameters.
 */
package app.measurement;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.common.internal.Preconditions;

public final class AppMeasurementConfig {
  public final Context appContext;
  public final Long creationTime;
  public boolean dataCollectionEnabled = true;
  public Boolean defaultEnabled;
  public String appId;
  public long sessionTimeout;
  public InitializationParams remoteSettings;
  
  public AppMeasurementConfig(Context context, InitializationParams remoteSettings, Long creationTime) {
    Preconditions.checkNotNull(context);
    // The application context is kept, not the given context; the constructor fails if either
    // context is null.
    Context applicationContext = context.getApplicationContext();
    Preconditions.checkNotNull(applicationContext);
    this.appContext = applicationContext;
    this.creationTime = creationTime;
    // Without parameters the defaults stay: collection enabled, timeout 0, and null app id and
    // defaultEnabled.
    if (remoteSettings != null) {
      this.remoteSettings = remoteSettings;
      this.dataCollectionEnabled = remoteSettings.dataCollectionEnabled;
      this.sessionTimeout = remoteSettings.sessionTimeout;
      this.appId = remoteSettings.appId;
      BaseBundle bundle = remoteSettings.extras;
      // defaultEnabled is set only when extras exist; a missing key reads as true.
      if (bundle != null)
        this.defaultEnabled = Boolean.valueOf(bundle.getBoolean("dataCollectionDefaultEnabled", true)); 
    } 
  }
}
