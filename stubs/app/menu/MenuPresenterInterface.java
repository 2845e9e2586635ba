// Stands in for AppCompat's MenuPresenter.Callback (renamed app.menu.MenuPresenterInterface).
package app.menu;

public interface MenuPresenterInterface {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
