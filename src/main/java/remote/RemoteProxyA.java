/*
 * A binder proxy whose methods each fill a parcel from obtainData with a wrapper interface, a name
 * and a version, then send it through transact. The three methods use transaction codes 2, 8 and
 * 4, and each reads an ObjectHandle from the reply.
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
public final class RemoteProxyA extends RemoteProxy {
    public final ObjectHandle createAdFrame(ObjectWrapper wrapper, String name, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(version);
        // The write order must match the order the remote side reads. createAdFrameSimple writes
        // the same arguments but is sent with code 4 instead of 2.
        return ObjectHandle.fromReply(transact(2, data));
    }

    public final ObjectHandle createAdFrameWithExtra(ObjectWrapper wrapper, String name, int version, ObjectWrapper extraWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(version);
        ParcelUtils.writeInterface(data, extraWrapper);
        // This code 8 call writes the extra wrapper after the version, as the last argument.
        return ObjectHandle.fromReply(transact(8, data));
    }

    public final ObjectHandle createAdFrameSimple(ObjectWrapper wrapper, String name, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(version);
        return ObjectHandle.fromReply(transact(4, data));
    }

    public RemoteProxyA(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
