/*
 * Routes a click on one of MainActivity's buttons to that button's static handler. Each instance
 * holds the activity and an index fixed at construction, and onClick passes the clicked view
 * through with the activity. The listener keeps no other state, so every button gets its own
 * instance.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

/**
 * One click listener class for MainActivity, with which choosing the handler. 0 goes to
 * handleOptimizeSettingsClick and 1 through 17 to the other buttons' handlers.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Final and set once, so an instance always calls the same handler; it cannot be pointed at
     * another one later.
     */
    public final int which;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    /**
     * The index values must match the ones used where these listeners are built. Renumbering a
     * case without changing those places sends clicks to the wrong handler, and nothing reports
     * it.
     */
    @Override public final void onClick(View view) {
        switch (which) {
            // Every case returns right away, so no handler falls through into the next one.
            case 0:
                MainActivity.handleOptimizeSettingsClick(activity, view);
                return;
            case 1:
                MainActivity.handleSettingsClick(activity, view);
                return;
            case 2:
                MainActivity.handleStopwatchClick(activity, view);
                return;
            case 3:
                MainActivity.handleRemindersClick(activity, view);
                return;
            case 4:
                MainActivity.handleWallpaperClick(activity, view);
                return;
            case 5:
                MainActivity.handleRemoveAdsClick(activity, view);
                return;
            case 6:
                MainActivity.handleRateUsClick(activity, view);
                return;
            case 7:
                MainActivity.handleUpdateLaterClick(activity, view);
                return;
            case 8:
                MainActivity.handleUpdateNowClick(activity, view);
                return;
            case 9:
                MainActivity.handleServiceStatusClick(activity, view);
                return;
            case 10:
                MainActivity.handleSleepStartClick(activity, view);
                return;
            case 11:
                MainActivity.handleSleepEndClick(activity, view);
                return;
            case 12:
                MainActivity.handleOpenAppSettingsClick(activity, view);
                return;
            case 13:
                MainActivity.handleFixNotificationClick(activity, view);
                return;
            case 14:
                MainActivity.handleFixExactAlarmClick(activity, view);
                return;
            case 15:
                MainActivity.handleFixBatteryClick(activity, view);
                return;
            case 16:
                MainActivity.handleOemGuideClick(activity, view);
                return;
            case 17:
                MainActivity.handleAppLangClick(activity, view);
                return;
            // 18 and any out-of-range value land here. A wrong index quietly runs handleVoiceLangClick
            // rather than failing.
            default:
                MainActivity.handleVoiceLangClick(activity, view);
                return;
        }
    }
}
