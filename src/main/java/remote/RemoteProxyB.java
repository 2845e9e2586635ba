/*
 * A binder proxy with two methods that write the same arguments in the same order: wrapper, name,
 * version, then the extra wrapper. They differ only in transaction code, 2 or 3, and each reads an
 * ObjectHandle from the reply.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import binder.RemoteProxy;

import wrapper.ObjectHandle;
import wrapper.ObjectWrapper;

/**
 * Proxy for a remote binder interface.
 */
public final class RemoteProxyB extends RemoteProxy {
    public final ObjectHandle createAdFrameOne(ObjectWrapper wrapper, String name, int version, ObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(version);
        ParcelUtils.writeInterface(data, extraWrapper);
        return ObjectHandle.fromReply(transact(2, data));
    }

    public final ObjectHandle createAdFrameTwo(ObjectWrapper wrapper, String name, int version, ObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(version);
        ParcelUtils.writeInterface(data, extraWrapper);
        // The argument order must match what the remote side reads for code 3.
        return ObjectHandle.fromReply(transact(3, data));
    }

    public RemoteProxyB(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
