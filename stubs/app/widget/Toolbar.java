// Stands in for AppCompat's Toolbar (appcompat 1.4+) as its menu callback reads it under short
// names: b = the menu view (Q its presenter), g0 = the menu-host helper (b its providers),
// o0 = the chained menu callback, p() = isOverflowMenuShowing. appcompat 1.3.1's Toolbar has none.
package app.widget;

import android.content.Context;
import app.menu.MenuCallbackInterface;
import app.view.OnMenuListener;
import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public final MenuView b = new MenuView();
    public final MenuHost g0 = new MenuHost();
    public MenuCallbackInterface o0;

    public Toolbar(Context context) {
        super(context);
    }

    public boolean p() {
        return b.Q != null && b.Q.isOverflowMenuShowing();
    }

    public static class MenuView {
        public MenuHolder Q;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<OnMenuListener> b = new CopyOnWriteArrayList<>();
    }
}
