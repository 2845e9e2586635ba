// Stands in for AppCompat's MenuBuilder.Callback (renamed app.menu.MenuCallbackInterface).
package app.menu;

import android.view.MenuItem;

public interface MenuCallbackInterface {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuModeChange(MenuBuilder menu);
}
