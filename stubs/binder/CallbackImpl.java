// Stands in for androidx.core's ResultReceiver.MyResultReceiver (private there): the Binder end
// that hands each incoming send to the owner's onCallback.
package binder;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

public final class CallbackImpl extends IResultReceiver.Stub {
    private final RemoteCallback owner;

    public CallbackImpl(RemoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        this.owner.onCallback(resultCode, resultData);
    }
}
