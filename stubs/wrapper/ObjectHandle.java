// Stands in for play-services-basement's IObjectWrapper as read back from a reply (not served).
package wrapper;

import android.os.IBinder;

public final class ObjectHandle implements ObjectWrapper {
    private final IBinder binder;

    public ObjectHandle(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
