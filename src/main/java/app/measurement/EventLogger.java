/*
 * Records the last logged event and its time in the runtime's session state, and judges from that
 * time whether a session is active or past its timeout. The origin-first forms pass through
 * logEventAt and logEventInternal to logEvent(name, params), which must run on the scheduler's
 * thread; it encodes the name and string parameters as one URI string and stores it with the
 * clock's current time. hasActiveSession and isRateLimited read back only that stored time.
 */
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
    return Log.isLoggable(logTagProvider.getTag(), Log.DEBUG);
  }
  
  public final void logEvent(String name, Bundle params) {
    MeasurementRuntime measurementRuntime = this.app;
    EventScheduler eventScheduler = measurementRuntime.scheduler;
    MeasurementRuntime.checkComponent(eventScheduler);
    eventScheduler.assertOnThread();
    if (measurementRuntime.isEnabled() || params.isEmpty())
      return; 
    // An empty name becomes "auto", so "" with {a: "1"} is stored as "auto?a=1".
    if (name.isEmpty())
      name = "auto"; 
    // The event is stored as a URI: the name as path, the parameters as query.
    Uri.Builder builder = new Uri.Builder();
    builder.path(name);
    for (String str : params.keySet())
      builder.appendQueryParameter(str, params.getString(str)); 
    name = builder.build().toString();
    if (TextUtils.isEmpty(name))
      return; 
    SessionState sessionState = measurementRuntime.session;
    MeasurementRuntime.checkNotNull(sessionState);
    // The event is stored before its time; both live in the shared session state read by the two
    // checks below.
    sessionState.lastEvent.set(name);
    sessionState.lastEventTime.set(measurementRuntime.clock.currentTimeMillis());
  }
  
  public final boolean isRateLimited() {
    // Without a recorded event there is nothing to time out, so the answer is false.
    if (!hasActiveSession())
      return false; 
    MeasurementRuntime measurementRuntime = this.app;
    long now = measurementRuntime.clock.currentTimeMillis();
    SessionState sessionState = measurementRuntime.session;
    MeasurementRuntime.checkNotNull(sessionState);
    long lastEventTime = sessionState.lastEventTime.get();
    // Strictly greater: last event at 1000, now 31000 and a timeout of 20000 give 30000 > 20000,
    // true; an elapsed time equal to the timeout gives false.
    return (now - lastEventTime > measurementRuntime.settings.getValue(null, MeasurementFlags.SESSION_TIMEOUT));
  }
  
  public final boolean hasActiveSession() {
    SessionState sessionState = this.app.session;
    MeasurementRuntime.checkNotNull(sessionState);
    // A time above zero exists only after logEvent has stored one.
    return (sessionState.lastEventTime.get() > 0L);
  }

  // The frontend's forms that AppEventHandler calls (origin first); they log through logEvent.
  public final MeasurementRuntime getRuntime() {
    return this.app;
  }

  public final void logEvent(String origin, Bundle params, String name) {
    logEventAt(origin, name, params, this.app.clock.currentTimeMillis());
  }

  public final void logEventAt(String origin, String name, Bundle params, long timestamp) {
    logEventInternal(origin, name, params, true, true, timestamp);
  }

  public final void logEventInternal(String origin, String name, Bundle params, boolean checkParams, boolean checkName, long timestamp) {
    // Null parameters become an empty Bundle, and logEvent records nothing for empty parameters.
    logEvent(name, params == null ? new Bundle() : params);
  }

  /** A user property is logged as an event of its name with the value as "value". */
  public final void setUserProperty(long timestamp, Object value, String origin, String name) {
    Bundle params = new Bundle();
    // String.valueOf turns a null value into the text "null".
    params.putString("value", String.valueOf(value));
    logEventAt(origin, name, params, timestamp);
  }
}
