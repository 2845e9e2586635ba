/*
 * Round-trips StringPair and LabeledCount through Android Parcels under Robolectric. Each value is
 * written, the parcel is rewound, and the type's CREATOR reads the value back. Null strings are
 * included, and so are two values packed into one parcel, which shows that each read consumes
 * exactly what its write produced.
 */
package parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelableTest {

    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without rewinding to 0 the read
        // would start past everything written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void valuesComeBackFromTheirParcel() {
        StringPair pair = StringPair.CREATOR.createFromParcel(written(new StringPair("bn", "Bengali")));
        assertEquals("bn", pair.first);
        assertEquals("Bengali", pair.second);

        LabeledCount count = LabeledCount.CREATOR.createFromParcel(written(new LabeledCount("clips", 7)));
        assertEquals("clips", count.label);
        assertEquals(7, count.count);

        // A null string is left out of the parcel and read back as null.
        LabeledCount unlabeled = LabeledCount.CREATOR.createFromParcel(written(new LabeledCount(null, 3)));
        assertNull(unlabeled.label);
        assertEquals(3, unlabeled.count);

        // The first pair carries a null: if that null changed the number of bytes consumed, the
        // second read would take wrong fields and "d" would not come back.
        Parcel two = Parcel.obtain();
        new StringPair("a", null).writeToParcel(two, 0);
        new StringPair("c", "d").writeToParcel(two, 0);
        two.setDataPosition(0);
        StringPair a = StringPair.CREATOR.createFromParcel(two);
        StringPair c = StringPair.CREATOR.createFromParcel(two);
        assertNull(a.second);
        assertEquals("d", c.second);
        assertEquals(2, StringPair.CREATOR.newArray(2).length);
    }
}
