/*
 * Handles selections for the settings screen and for a popup list, with the kind deciding how
 * target is cast. Kind 0 saves the app theme, kind 1 saves the speech language, and any other
 * value treats target as a ListPopup.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.main.CodeWriterBase;
import theme.ThemeHelper;
import widget.DropDownList;
import widget.ListPopup;

public final class SettingsSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SettingsSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                SettingsActivity activity = (SettingsActivity) target;
                if (SettingsActivity.getThemeButton(activity) != null) SettingsActivity.getThemeButton(activity).setText(String.valueOf(parent.getItemAtPosition(position)));
                // Position 1 maps to light, 2 to dark, and any other position, 0 included, to
                // system. The stored default is dark, so with no saved theme, picking position 2
                // writes nothing and skips the recreate.
                String theme = position == 1 ? "light" : (position == 2 ? "dark" : "system");
                if (!theme.equals(SettingsActivity.getPrefs(activity).getString("app_theme", "dark"))) {
                    activity.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE).edit().putString("app_theme", theme).apply();
                    // The write and the recreate happen only when the theme changed, so picking
                    // the current theme again leaves the activity running as it is.
                    ThemeHelper.applyTheme(activity); activity.recreate();
                }
                break;
            case 1:
                activity = (SettingsActivity) target;
                if (SettingsActivity.getSpeakLanguageButton(activity) != null) SettingsActivity.getSpeakLanguageButton(activity).setText(String.valueOf(parent.getItemAtPosition(position)));
                // Unlike the theme case, the speech language is written on every selection without
                // a comparison, into the preferences held by CodeWriterBase.getPrefs().
                String lang = SettingsActivity.valueOrDefault(SettingsActivity.getSpeakValues(activity), position);
                ((SharedPreferences) CodeWriterBase.getPrefs().target).edit().putString("speak_lang", lang).apply();
                break;
            default:
                // Re-shows the list selection of the popup's drop-down list
                if (position != AdapterView.INVALID_POSITION) {
                    DropDownList list = ((ListPopup) target).dropDownList;
                    if (list != null) list.setListSelectionHidden(false);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView view) {
    }
}
