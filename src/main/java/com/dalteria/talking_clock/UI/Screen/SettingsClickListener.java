/*
 * One listener class serves the clickable rows of the settings screen. The kind given at
 * construction picks which static SettingsActivity handler receives the activity and the clicked
 * view.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsActivity.onBackClick(activity, view);
                break;
            case 1:
                SettingsActivity.onThemeClick(activity, view);
                break;
            case 2:
                SettingsActivity.onLanguageClick(activity, view);
                break;
            case 3:
                SettingsActivity.onSpeakLanguageClick(activity, view);
                break;
            case 4:
                SettingsActivity.onRateUsClick(activity, view);
                break;
            case 5:
                SettingsActivity.onShareClick(activity, view);
                break;
            case 6:
                SettingsActivity.onFeedbackClick(activity, view);
                break;
            // Kinds 0 to 6 are matched one by one. Kind 7, or any other value including a negative
            // one, falls through to the privacy handler instead of being rejected.
            default:
                SettingsActivity.onPrivacyClick(activity, view);
                break;
        }
    }
}
