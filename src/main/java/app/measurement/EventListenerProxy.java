package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.x_2;

import java.util.List;

public final class EventListenerProxy extends x_2 implements IEventListener {
  
  public EventListenerProxy(IBinder binder, String descriptor, int code) {
    super(binder, descriptor, code);
  }
  
  @Override
  public final void onEventsReceived(List events) throws RemoteException {
    Parcel parcel = c1();
    parcel.writeTypedList(events);
    v1(parcel);
  }
}
