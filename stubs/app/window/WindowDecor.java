// Stands in for AppCompat's ToolbarActionBar as its menu callback reads it: the window callback
// and the decor toolbar (ToolbarWidgetWrapper) with its Toolbar.
package app.window;

import android.view.Window;
import app.widget.Toolbar;

public class WindowDecor {
    public Window.Callback windowCallback;
    public DecorToolbar decorToolbar;

    public static class DecorToolbar {
        public Toolbar toolbar;
    }
}
