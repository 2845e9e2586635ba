/*
 * Passes a dialog's button or item click, together with the activity, to one of four static
 * MainActivity handlers: two for the exact-alarm dialog and two for the battery dialog. An
 * instance's which is fixed, so each dialog button needs its own instance.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.DialogInterface;

/**
 * which picks the handler. The clicked button or item value is passed through unchanged. Values
 * outside 0 to 2 go to handleBatteryDialogSkip.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    /**
     * For AlertDialog buttons, button is one of the DialogInterface.BUTTON_ constants, which are
     * negative; for list items it is the item's index.
     */
    @Override public final void onClick(DialogInterface dialogInterface, int button) {
        switch (which) {
            case 0:
                MainActivity.handleExactDialogOpenSettings(activity, dialogInterface, button);
                return;
            case 1:
                MainActivity.handleExactDialogCancel(activity, dialogInterface, button);
                return;
            case 2:
                MainActivity.handleBatteryDialogDisable(activity, dialogInterface, button);
                return;
            default:
                MainActivity.handleBatteryDialogSkip(activity, dialogInterface, button);
                return;
        }
    }
}
