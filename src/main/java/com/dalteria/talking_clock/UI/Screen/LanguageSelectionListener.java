/*
 * Handles picks in the app-language spinner of SettingsActivity. It copies the picked label onto
 * the language button and maps the position to a language value. It saves that value and applies
 * it as the app locale only when it differs from the stored "lang" entry, which defaults to "bn".
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import delegate.LocaleDelegate;
import locales.LocaleTags;

public final class LanguageSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final SharedPreferences prefs;

    public LanguageSelectionListener(SettingsActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        SettingsActivity self = activity;
        // Returns early while SettingsActivity reports language events as suppressed, so neither
        // the button text nor the stored language changes.
        if (SettingsActivity.isSuppressLangEvent(self)) return;
        if (SettingsActivity.getLanguageButton(self) != null) SettingsActivity.getLanguageButton(self).setText(String.valueOf(parent.getItemAtPosition(position)));
        String lang = SettingsActivity.valueOrDefault(SettingsActivity.getLangValues(self), position);
        if (!lang.equals(prefs.getString("lang", "bn"))) {
            self.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE).edit().putString("lang", lang).apply();
            LocaleDelegate.setAppLocales(LocaleTags.fromTags(lang));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView view) {
    }
}
