package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

/**
 * One click listener class for MainActivity, with which choosing the handler. 0 goes to
 * handleOptimizeSettingsClick and 1 through 17 to the matching handleClick method.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int which;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (which) {
            case 0:
                MainActivity.handleOptimizeSettingsClick(activity, view);
                return;
            case 1:
                MainActivity.handleClick1(activity, view);
                return;
            case 2:
                MainActivity.handleClick2(activity, view);
                return;
            case 3:
                MainActivity.handleClick3(activity, view);
                return;
            case 4:
                MainActivity.handleClick4(activity, view);
                return;
            case 5:
                MainActivity.handleClick5(activity, view);
                return;
            case 6:
                MainActivity.handleClick6(activity, view);
                return;
            case 7:
                MainActivity.handleClick7(activity, view);
                return;
            case 8:
                MainActivity.handleClick8(activity, view);
                return;
            case 9:
                MainActivity.handleClick9(activity, view);
                return;
            case 10:
                MainActivity.handleClick10(activity, view);
                return;
            case 11:
                MainActivity.handleClick11(activity, view);
                return;
            case 12:
                MainActivity.handleClick12(activity, view);
                return;
            case 13:
                MainActivity.handleClick13(activity, view);
                return;
            case 14:
                MainActivity.handleClick14(activity, view);
                return;
            case 15:
                MainActivity.handleClick15(activity, view);
                return;
            case 16:
                MainActivity.handleClick16(activity, view);
                return;
            case 17:
                MainActivity.handleClick17(activity, view);
                return;
            // 18 and any out-of-range value land here. A wrong index quietly runs handleClick18
            // rather than failing.
            default:
                MainActivity.handleClick18(activity, view);
                return;
        }
    }
}
