// Stands in for the measurement library's Binder proxy base (not served), renamed
// binder.OneWayProxy: obtainData starts a request parcel, sendOneWay sends it under the proxy's
// transaction code.
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class OneWayProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    private final int code;

    public OneWayProxy(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public final void sendOneWay(Parcel data) throws RemoteException {
        try {
            this.remote.transact(this.code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
