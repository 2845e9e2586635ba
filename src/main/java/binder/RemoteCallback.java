/*
 * Parcels a callback as a binder: on first write it creates a CallbackImpl wrapping this object
 * and writes that object's binder, so the reader holds a reference to this instance.
 */
package binder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class RemoteCallback implements Parcelable {
    public static final Parcelable.Creator<RemoteCallback> CREATOR = new parcelable.KindCreator(6);
    public IResultReceiver stub;

    public void onCallback(int resultCode, Bundle bundle) {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The lock keeps two threads writing at once from each creating a stub, so later writes
        // reuse it.
        synchronized (this) {
            if (this.stub == null) {
                this.stub = new CallbackImpl(this);
            }
            parcel.writeStrongBinder(this.stub.asBinder());
        }
    }
}
