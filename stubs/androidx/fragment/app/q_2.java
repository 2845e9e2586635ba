// Stands in for a helper class that joins several libraries' helpers (not served). m: play-services-basement's
// IObjectWrapper.Stub.asInterface(reply.readStrongBinder()), recycling the reply.
// g, v, h: the math outlines AnalogClockView draws its hands with.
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

    /** X part of a hand at this angle (radians): cos. The length is applied by the caller. */
    public static double g(double angle, float length) {
        return Math.cos(angle);
    }

    /** Y part of a hand at this angle (radians): sin. The length is applied by the caller. */
    public static double v(double angle, float length) {
        return Math.sin(angle);
    }

    /** End coordinate of a hand: centre + length * part. The first argument is not used. */
    public static double h(float unused, float length, double part, float centre) {
        return centre + length * part;
    }
}
