// Stand-in for the Facebook SDK's suggested-events view observer (R8 name m1.d_2): b(edit) starts
// watching an EditText's text.
package m1;

import android.widget.EditText;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class d_2 {
    public final Set<EditText> watched = Collections.newSetFromMap(new WeakHashMap<>());

    public void b(EditText edit) {
        watched.add(edit);
    }
}
