// Stands in for a library Parcelable.Creator shared by three types (renamed parcelable.KindCreator);
// the kind picks the type: 4 StringPair, 5 LabeledCount (safe-parcel fields 1 and 2), 6
// RemoteCallback (its Binder).
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import binder.RemoteCallback;

public final class KindCreator implements Parcelable.Creator {
    public final int kind;

    public KindCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (this.kind == 6) {
            RemoteCallback callback = new RemoteCallback();
            callback.stub = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
            return callback;
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    if (this.kind == 5) {
                        count = SafeParcelReader.readInt(parcel, header);
                    } else {
                        second = SafeParcelReader.createString(parcel, header);
                    }
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return this.kind == 5 ? new LabeledCount(first, count) : new StringPair(first, second);
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 4:
                return new StringPair[size];
            case 5:
                return new LabeledCount[size];
            default:
                return new RemoteCallback[size];
        }
    }
}
