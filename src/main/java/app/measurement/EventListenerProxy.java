/*
 * Sends a list of events across a binder as a one-way call, writing it as a typed list into a
 * parcel from obtainData and handing it to sendOneWay.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.OneWayProxy;

import java.util.List;

public final class EventListenerProxy extends OneWayProxy implements IEventListener {
  
  public EventListenerProxy(IBinder binder, String descriptor, int code) {
    super(binder, descriptor, code);
  }
  
  @Override
  public final void onEventsReceived(List events) throws RemoteException {
    Parcel parcel = obtainData();
    parcel.writeTypedList(events);
    sendOneWay(parcel);
  }
}
