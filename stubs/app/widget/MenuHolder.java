// Stands in for AppCompat's ActionMenuPresenter as the lambda group reads it (renamed
// app.widget.MenuHolder): its menu, its presenter callback and whether the overflow menu shows.
package app.widget;

import app.menu.MenuBuilder;
import app.menu.MenuPresenterInterface;

public class MenuHolder {
    public MenuBuilder menu;
    public MenuPresenterInterface callback;
    public boolean overflowShowing;

    public boolean isOverflowMenuShowing() {
        return overflowShowing;
    }
}
