// Stands in for an R8-merged helper class (not served). m: play-services-basement's
// IObjectWrapper.Stub.asInterface(reply.readStrongBinder()), recycling the reply.
package androidx.fragment.app;

import android.os.IBinder;
import android.os.Parcel;

import wrapper.ObjectHandle;

public class q_2 {
    public static ObjectHandle m(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder == null ? null : new ObjectHandle(binder);
    }
}
