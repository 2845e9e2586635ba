/*
 * Declares the measurement service's interface: app and session lifecycle, storing, recording and
 * exporting events, user attributes and conditional properties, listener registration,
 * configuration, data resets and uploads. Most methods take a ServiceContext; four take only plain
 * arguments. Unlike IEventListener, no method here declares RemoteException.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IMeasurementService extends IInterface {
  void initializeApp(ServiceContext context);
  
  void endSession(ServiceContext context);
  
  void startSession(ServiceContext context);
  
  void storeEvent(EventParcel event, ServiceContext context);
  
  List getUserAttributesFiltered(String first, String second, String third, boolean flag);
  
  void setDefaultEventParams(Bundle params, ServiceContext context);
  
  void setConditionalUserProperty(ConditionalUserProperty property, ServiceContext context);
  
  /**
   * The only method returning raw bytes, built from an event and a name.
   */
  byte[] exportEvent(String name, EventParcel event);
  
  void unregisterListener(ServiceContext context);
  
  void registerEventListener(ServiceContext context, EventCallback callback);
  
  void resetAnalyticsData(ServiceContext context);
  
  /**
   * The listener can be an EventListenerProxy, which sends events back over a binder.
   */
  void logEventWithListener(ServiceContext context, Bundle params, IEventListener listener);
  
  List queryConditionalProperties(String first, String second, ServiceContext context);
  
  ResultItem getConfig(ServiceContext context);
  
  void refreshConfig(ServiceContext context);
  
  List listConditionalProperties(String first, String second, String third);
  
  void recordEvent(long time, String first, String second, String third);
  
  void resetData(ServiceContext context);
  
  List getUserAttributes(String first, String second, boolean flag, ServiceContext context);
  
  String getAppInstanceId(ServiceContext context);
  
  void sendUserAttribute(UserAttribute attribute, ServiceContext context);
  
  /**
   * The upload call receives the request together with the retry policy to apply.
   */
  void performUpload(ServiceContext context, ServiceRequest request, RetryPolicy retryPolicy);
}
