// Stand-in for Firebase's thread factory settings (R8 name l3.a_2): thread priority c and an
// optional StrictMode policy d.
package l3;

import android.os.StrictMode;

public class a_2 {
    public final int c;
    public final StrictMode.ThreadPolicy d;

    public a_2(int priority, StrictMode.ThreadPolicy policy) {
        this.c = priority;
        this.d = policy;
    }
}
