// Stand-in for the Facebook SDK's InternalAppEventsLogger (R8 name l1.k_2): g logs an event.
package l1;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public final List<e_2> logged = new ArrayList<>();

    public void g(String eventName, Bundle params) {
        logged.add(new e_2(eventName, params));
    }
}
