// Stands in for the measurement library's one-way Binder proxy base (not served): a RemoteProxy
// that sends obtainData's request parcel under the proxy's own transaction code without a reply.
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class OneWayProxy extends RemoteProxy {
    private final int code;

    public OneWayProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor);
        this.code = code;
    }

    public final void sendOneWay(Parcel data) throws RemoteException {
        try {
            asBinder().transact(this.code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
