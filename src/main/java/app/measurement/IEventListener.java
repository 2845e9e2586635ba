/*
 * Binder interface through which a list of events is delivered to a listener.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IEventListener extends IInterface {
  void onEventsReceived(List events) throws RemoteException;
}
