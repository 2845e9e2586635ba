/*
 * Sends a dialog's dismissal to one of three static MainActivity handlers, chosen by the fixed
 * which index.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.DialogInterface;

/**
 * which picks the dismiss handler. 0 is the exact-alarm dialog, and any value other than 0 or 1 goes to
 * handleOptimizationSheetDismissed.
 */
public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final int which;
    public final MainActivity activity;

    public MainDismissListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    /**
     * Android calls onDismiss however the dialog closes: after a button press, a cancel or a
     * direct dismiss() call. The handlers therefore run on every path.
     */
    @Override public final void onDismiss(DialogInterface dialogInterface) {
        switch (which) {
            case 0:
                MainActivity.handleExactDialogDismissed(activity, dialogInterface);
                return;
            case 1:
                MainActivity.handleBatteryDialogDismissed(activity, dialogInterface);
                return;
            default:
                MainActivity.handleOptimizationSheetDismissed(activity, dialogInterface);
                return;
        }
    }
}
