// Stands in for the Facebook SDK's ViewHierarchy helper (renamed app.suggestedevents.ViewHierarchy):
// getExistingOnClickListener(view) reads the click listener the view already has
// (View.mListenerInfo.mOnClickListener), or null.
package app.suggestedevents;

import android.view.View;
import java.lang.reflect.Field;

public final class ViewHierarchy {
    private ViewHierarchy() {}

    public static View.OnClickListener getExistingOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
