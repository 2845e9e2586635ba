/*
 * Immutable label and count written as a SafeParcel object, with the label as field 1 and the
 * count as field 2; CREATOR is a KindCreator built with 5.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabeledCount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabeledCount> CREATOR = new KindCreator(5);

    public final String label;

    public final int count;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is kept so finishObjectHeader can fill in the object's size once
        // both fields are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false means a null label is left out rather than written as a null.
        SafeParcelWriter.writeString(parcel, 1, this.label, false);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
