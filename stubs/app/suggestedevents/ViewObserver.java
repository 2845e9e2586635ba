// Stands in for the Facebook SDK's suggested-events view observer (renamed
// app.suggestedevents.ViewObserver): watch(edit) starts watching an EditText's text.
package app.suggestedevents;

import android.widget.EditText;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewObserver {
    public final Set<EditText> watched = Collections.newSetFromMap(new WeakHashMap<>());

    public void watch(EditText edit) {
        watched.add(edit);
    }
}
