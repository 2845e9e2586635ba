package com.dalteria.talking_clock.UI.Screen;

import android.content.DialogInterface;

/**
 * which picks the handler. The clicked button or item value is passed through unchanged. Values
 * outside 0 to 2 go to handleDialogClick3.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialogInterface, int button) {
        switch (which) {
            case 0:
                MainActivity.handleDialogClick0(activity, dialogInterface, button);
                return;
            case 1:
                MainActivity.handleDialogClick1(activity, dialogInterface, button);
                return;
            case 2:
                MainActivity.handleDialogClick2(activity, dialogInterface, button);
                return;
            default:
                MainActivity.handleDialogClick3(activity, dialogInterface, button);
                return;
        }
    }
}
