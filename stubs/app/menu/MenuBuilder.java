// Stands in for AppCompat's MenuBuilder as the lambda group names it (app.menu.MenuBuilder): the real
// menu, with rootMenu() for getRootMenu().
package app.menu;

import android.content.Context;

public class MenuBuilder extends androidx.appcompat.view.menu.MenuBuilder {
    public MenuBuilder(Context context) {
        super(context);
    }

    public MenuBuilder rootMenu() {
        return this;
    }
}
