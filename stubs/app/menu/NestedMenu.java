// Stands in for AppCompat's SubMenuBuilder (renamed app.menu.NestedMenu): a sub-menu with its parent
// menu and the item that opens it.
package app.menu;

import android.content.Context;
import android.view.MenuItem;

public class NestedMenu extends MenuBuilder {
    public final MenuBuilder parentMenu;
    public final MenuItem item;

    public NestedMenu(Context context, MenuBuilder parentMenu, MenuItem item) {
        super(context);
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuBuilder rootMenu() {
        return parentMenu.rootMenu();
    }
}
