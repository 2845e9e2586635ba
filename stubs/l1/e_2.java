// Stand-in for the Facebook SDK's AppEvent (R8 name l1.e_2): an event name and its parameters.
package l1;

import android.os.Bundle;

public class e_2 {
    public final String a;
    public final Bundle b;

    public e_2(String name, Bundle params) {
        this.a = name;
        this.b = params;
    }
}
