// Stands in for play-services-basement's IObjectWrapper as read back from a reply (not served).
package wrapper;

import android.os.IBinder;
import android.os.Parcel;

public final class ObjectHandle implements ObjectWrapper {
    private final IBinder binder;

    public ObjectHandle(IBinder binder) {
        this.binder = binder;
    }

    /** IObjectWrapper.Stub.asInterface(reply.readStrongBinder()), recycling the reply. */
    public static ObjectHandle fromReply(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        // Stub.asInterface returns a same-process binder's local interface; this stub always wraps
        // the binder.
        return binder == null ? null : new ObjectHandle(binder);
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
