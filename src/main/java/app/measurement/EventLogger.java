package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public final class EventLogger {
  public final MeasurementRuntime app;

  public EventLogger(AppMeasurementConfig config, MeasurementRuntime app) {
    this.app = app;
  }
  
  public EventLogger(MeasurementRuntime app) {
    this.app = app;
  }
  
  public final boolean isDebugLoggable() {
    LogTagProvider logTagProvider = this.app.logTagProvider;
    MeasurementRuntime.checkComponent(logTagProvider);
    return Log.isLoggable(logTagProvider.getTag(), 3);
  }
  
  /**
   * Must run on the scheduler thread; empty parameters are never stored.
   */
  public final void logEvent(String name, Bundle params) {
    MeasurementRuntime measurementRuntime = this.app;
    EventScheduler eventScheduler = measurementRuntime.scheduler;
    MeasurementRuntime.checkComponent(eventScheduler);
    eventScheduler.assertOnThread();
    if (measurementRuntime.isEnabled() || params.isEmpty())
      return; 
    // An empty name is stored as "auto".
    if (true == name.isEmpty())
      name = "auto"; 
    // The event is stored as a URI: the name as path, the parameters as query.
    Uri.Builder builder = new Uri.Builder();
    builder.path(name);
    for (String str : params.keySet())
      builder.appendQueryParameter(str, params.getString(str)); 
    // For example, name "a" with parameter k="v" gives "a?k=v".
    name = builder.build().toString();
    if (TextUtils.isEmpty(name))
      return; 
    SessionState sessionState = measurementRuntime.session;
    MeasurementRuntime.checkNotNull(sessionState);
    sessionState.lastEvent.set(name);
    sessionState.lastEventTime.set(measurementRuntime.clock.currentTimeMillis());
  }
  
  /**
   * True only when a session exists and more than SESSION_TIMEOUT has passed since the last event,
   * measured in clock milliseconds.
   */
  public final boolean isRateLimited() {
    if (!hasActiveSession())
      return false; 
    MeasurementRuntime measurementRuntime = this.app;
    long now = measurementRuntime.clock.currentTimeMillis();
    SessionState sessionState = measurementRuntime.session;
    MeasurementRuntime.checkNotNull(sessionState);
    long lastEventTime = sessionState.lastEventTime.get();
    return (now - lastEventTime > measurementRuntime.settings.getValue(null, MeasurementFlags.SESSION_TIMEOUT));
  }
  
  /**
   * A last event time of zero or less means no session has started.
   */
  public final boolean hasActiveSession() {
    SessionState sessionState = this.app.session;
    MeasurementRuntime.checkNotNull(sessionState);
    return (sessionState.lastEventTime.get() > 0L);
  }
}
