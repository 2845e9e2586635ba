// Stands in for the Facebook SDK's ViewHierarchy helper (obfuscated p1.e_2): e(view) reads the
// click listener the view already has (View.mListenerInfo.mOnClickListener), or null.
package p1;

import android.view.View;
import java.lang.reflect.Field;

public final class e_2 {
    private e_2() {}

    public static View.OnClickListener e(View view) {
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
