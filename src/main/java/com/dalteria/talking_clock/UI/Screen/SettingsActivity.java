/*
 * Settings screen where the user picks an app theme, a display language and a speaking language,
 * and can rate, share, send feedback or open the privacy page. Each choice is held by a Spinner
 * whose own popup is blocked. Taps on the Spinner or its row button open a ChoiceSheetFragment
 * bottom sheet. The sheet's callback sets the Spinner's selection, and the Spinner's listener then
 * updates the row button's text and stores the value. Theme and display language go to the
 * TalkingClockPrefs file, and a changed theme recreates the activity; the speaking language is
 * stored through CodeWriterBase's prefs holder. Static forwarding methods at the end expose the
 * private members to helper classes.
 */
package com.dalteria.talking_clock.UI.Screen;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import choice.ChoiceSheetFragment;
import com.google.android.material.button.MaterialButton;
import com.dalteria.talking_clock.R;
import remote.ThemeApplier;
import app.main.CodeWriterBase;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps three Spinners as value holders next to three MaterialButtons that show the chosen label;
 * each pair is kept in step only by that Spinner's selection listener.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String DISPLAY_HAND_SEC_KEY = "displayHandSec";

    /**
     * Preferences file read and written for the theme (key app_theme) and the display language
     * (key lang).
     */
    private static final String PREFS = "TalkingClockPrefs";

    private Spinner spTheme;       // Theme Spinner
    private Spinner spLanguage;    // Language Spinner
    private Spinner spSpeakLanguage; // Speaking Language Spinner

    private MaterialButton btnTheme;
    private MaterialButton btnLanguage;
    private MaterialButton btnSpeakLanguage;

    private SharedPreferences prefs;

    /**
     * True while the restored display-language row is being set, so the listener only refreshes
     * the button text and does not re-apply the language.
     */
    private boolean suppressLangEvent = false;
    /**
     * Locale codes in the same row order as the language_options labels, so a Spinner position
     * indexes straight into this array.
     */
    private String[] langValues;
    /**
     * Codes in the same row order as speak_language_options; the listener turns a position into a
     * stored code through safeValue.
     */
    private String[] speakValues;

    /** Tapping the spinner (or pressing Enter / D-pad center on it) shows the bottom-sheet picker.
     * The Spinner's own popup never opens; it only holds the value. */
    private void attachChoiceSheet(Spinner spinner, String title) {
        attachChoiceSheet(spinner, title, null, null);
    }

    /** Attach a tap handler that opens the bottom-sheet picker instead of the Spinner popup. */
    private void attachChoiceSheet(Spinner spinner, String title,
                                   List<String> overrideLabels,
                                   List<String> subtitles) {
        // Every touch action is consumed by returning true, so the Spinner never performs its own
        // click; only ACTION_UP opens the sheet, so one tap opens it once.
        spinner.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                showChoiceSheet(spinner, title, overrideLabels, subtitles);
            }
            return true; // consume so the Spinner's default popup never opens
        });
        // Enter or D-pad center on the focused spinner also opens the picker.
        spinner.setOnKeyListener((v, keyCode, e) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && e.getAction() == KeyEvent.ACTION_UP) {
                showChoiceSheet(spinner, title, overrideLabels, subtitles);
                return true;
            }
            // Other keys, and the ACTION_DOWN half of Enter or centre, return false, so D-pad
            // focus movement still gets the Spinner's default handling.
            return false;
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly and replaces the default exit animation with the fade pair;
        // overridePendingTransition comes after finish so that it applies to this exit.
        finish();
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so any theme it sets is already in place
        // when the layout inflates.
        ThemeApplier.apply(this);

        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_settings);

        // Must be set before the spinner setup below, which reads the saved theme through this
        // field.
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);

        // Pad the root view by the system bar insets.
        final View root = findViewById(R.id.main);
        // The method reference below pads the root each time insets are dispatched, for example
        // after a rotation.
        ViewCompat.setOnApplyWindowInsetsListener(root, SettingsActivity::applyInsetPadding);

        spTheme = findViewById(R.id.spTheme);
        spLanguage = findViewById(R.id.spLanguage);
        spSpeakLanguage = findViewById(R.id.spSpeakLanguage);

        btnTheme = findViewById(R.id.btnTheme);
        btnLanguage = findViewById(R.id.btnLanguage);
        btnSpeakLanguage = findViewById(R.id.btnSpeakLanguage);

        // Back press callback for this screen; the header back arrow goes through the same dispatcher.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(4, this));

        View btnBack = findViewById(R.id.btnBack);
        // The back arrow may be missing from the layout, hence the null check.
        if (btnBack != null) btnBack.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Populate.
        setupThemeSpinner();
        setupLanguageSpinner();
        setupSpeakLanguageSpinner();

        // Spinners open the shared picker sheet instead of their own popup.
        attachChoiceSheet(spTheme, getString(R.string.theme_label));
        attachChoiceSheet(spLanguage, getString(R.string.language_label));
        attachChoiceSheet(spSpeakLanguage, getString(R.string.speak_language_label));

        // Tap the setting row -> bottom-sheet picker; the button text is refreshed from the
        // Spinner's selection listener after the user chooses.
        btnTheme.setOnClickListener(v -> showChoiceSheet(spTheme, getString(R.string.theme_label), null, null));
        btnLanguage.setOnClickListener(v -> showChoiceSheet(spLanguage, getString(R.string.language_label), null, null));
        btnSpeakLanguage.setOnClickListener(v -> showChoiceSheet(spSpeakLanguage, getString(R.string.speak_language_label), null, null));

        // Support
        findViewById(R.id.btnRateUs).setOnClickListener(this::rateUs);
        findViewById(R.id.btnShare).setOnClickListener(this::share);
        findViewById(R.id.btnFeedback).setOnClickListener(this::sendFeedback);
        findViewById(R.id.cardPrivacy).setOnClickListener(this::openPrivacy);

        // An "open" extra jumps straight to a section's picker. Read only on a fresh start
        // (savedInstanceState == null); posted so the layout is ready before the sheet appears,
        // then the extra is removed so it doesn't fire again.
        String open = (savedInstanceState == null) ? getIntent().getStringExtra("open") : null;
        if (open != null) {
            findViewById(R.id.main).post(() -> openExtra(open));
            getIntent().removeExtra("open");
        }
    }

    // THEME — adapter, saved selection and selection listener.
    private void setupThemeSpinner() {
        if (spTheme == null) return;

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.theme_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTheme.setAdapter(adapter);

        // Maps the stored mode to a row: light is 1, dark is 2, and anything else, including
        // system, lands on row 0. A missing key counts as dark.
        String saved = prefs.getString("app_theme", "dark");
        int idx = 0;
        if ("light".equals(saved)) idx = 1;
        else if ("dark".equals(saved)) idx = 2;
        // Passing false sets the row without animation; the listener is attached only afterwards.
        spTheme.setSelection(idx, false);
        if (btnTheme != null) btnTheme.setText(adapter.getItem(idx));

        spTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Row 0 becomes system. For example, picking row 1 stores light, and recreate()
                // then re-runs onCreate under the new value.
                String mode = (pos == 1) ? "light" : (pos == 2) ? "dark" : "system";
                if (btnTheme != null && pos >= 0)
                    btnTheme.setText(adapter.getItem(pos));

                // Only a changed choice is saved and applied.
                if (mode.equals(prefs.getString("app_theme", "dark"))) return;
                prefs.edit().putString("app_theme", mode).apply();
                recreate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // LANGUAGE — adapter, saved selection and selection listener.
    private void setupLanguageSpinner() {
        if (spLanguage == null) return;

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.language_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLanguage.setAdapter(adapter);

        // values array
        langValues = getResources().getStringArray(R.array.language_values);

        // restore saved pref
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String saved = prefs.getString("lang", "bn");

        // A saved code that is not in the values array falls back to the row of bn.
        int idx = indexOf(langValues, saved);
        if (idx < 0) {
            idx = indexOf(langValues, "bn");
        }

        // Raised before setSelection, so the restored row's callback only updates the button text
        // if it arrives before the posted reset runs.
        suppressLangEvent = true;
        spLanguage.setSelection(idx, false);
        if (btnLanguage != null) btnLanguage.setText(adapter.getItem(idx));

        // release suppression on next loop tick
        spLanguage.post(() -> suppressLangEvent = false);

        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The text is refreshed before the suppress check, so the button follows the row
                // even while the language event is suppressed.
                if (btnLanguage != null && pos >= 0)
                    btnLanguage.setText(adapter.getItem(pos));
                if (suppressLangEvent) return;
                // A changed language is saved and applied to the app, which recreates the open screens.
                new LanguageSelectionListener(SettingsActivity.this, prefs).onItemSelected(parent, view, pos, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // SPEAK LANGUAGE — adapter, saved selection and selection listener.
    private void setupSpeakLanguageSpinner() {
        if (spSpeakLanguage == null) return;

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.speak_language_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeakLanguage.setAdapter(adapter);

        // values array
        speakValues = getResources().getStringArray(R.array.speak_language_values);

        // restore saved pref
        String saved = ((SharedPreferences) CodeWriterBase.getPrefs().target).getString("speak_lang", "bn");

        // As with the display language, an unknown saved code falls back to the bn row.
        int idx = indexOf(speakValues, saved);
        if (idx < 0) {
            idx = indexOf(speakValues, "bn");
        }

        spSpeakLanguage.setSelection(idx, false);
        if (btnSpeakLanguage != null) btnSpeakLanguage.setText(adapter.getItem(idx));

        // Nothing is suppressed here, so the restored selection's callback writes the same value
        // back. Every selection is saved through the prefs holder (the same TalkingClockPrefs file).
        spSpeakLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // safeValue guards the position. For example, pos 5 with three values, or pos -1,
                // yields bn rather than throwing.
                String lang = safeValue(speakValues, pos, "bn");

                // Save preference
                ((SharedPreferences) CodeWriterBase.getPrefs().target).edit()
                        .putString("speak_lang", lang).apply();

                // Refresh the Speak Language button text (the Spinner is only the value holder).
                if (btnSpeakLanguage != null && pos >= 0)
                    btnSpeakLanguage.setText(adapter.getItem(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the sheet's rows from overrideLabels when that list is non-empty; otherwise it uses
     * every item of the Spinner's adapter as text. It marks the Spinner's current position as
     * selected.
     */
    private void showChoiceSheet(Spinner spinner, String title,
                                 List<String> overrideLabels,
                                 List<String> subtitles) {
        ArrayList<String> labels = new ArrayList<>();
        if (overrideLabels != null && !overrideLabels.isEmpty()) {
            labels.addAll(overrideLabels);
        } else {
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) spinner.getAdapter();
            // Without an adapter there are no rows to offer, so no sheet opens.
            if (adapter == null) return;
            for (int i = 0; i < adapter.getCount(); i++)
                labels.add(String.valueOf(adapter.getItem(i)));
        }
        // An empty subtitle list is treated like null, so the subs key is left out of the
        // arguments.
        ArrayList<String> subs = (subtitles != null && !subtitles.isEmpty()) ? new ArrayList<>(subtitles) : null;
        // Can be -1 when nothing is selected; it is passed to the sheet unchanged.
        int selected = spinner.getSelectedItemPosition();

        ChoiceSheetFragment sheet = new ChoiceSheetFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("labels", labels);
        if (subs != null) args.putStringArrayList("subs", subs);
        args.putInt("selected", selected);
        sheet.setArguments(args);
        // No title, default theme.
        sheet.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
        // The pick goes back through setSelection, so the Spinner's own listener does the saving
        // and the button update. Choosing the row that is already selected normally fires no
        // listener.
        sheet.pendingCallback = (index, label) -> spinner.setSelection(index, true);
        // The tag includes the Spinner's view id, so each picker gets its own fragment tag.
        sheet.show(getSupportFragmentManager(), "choice_" + spinner.getId());
    }

    // SHARE WITH FRIENDS
    private void share(View view) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The message is the app name followed by a store link built from this package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.app_name) + " "
                        + "\n👉 https://play.google.com/store/apps/details?id="
                        + getPackageName());
        sharingIntent.setType("text/plain");
        try {
            startActivity(sharingIntent);
        } catch (Exception e) {
            // A failure to start the share is only logged, and the screen stays as it is.
            e.printStackTrace();
        }
    }

    // SEND FEEDBACK BY E-MAIL
    private void sendFeedback(View view) {
        // The subject is percent-encoded with Uri.encode, so its spaces become %20 inside the URI.
        String url = getString(R.string.dev_email_link)
                + "?subject=" + Uri.encode("Contact for " + getString(R.string.app_name) + " app");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(url));
        // Always show the app chooser.
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    // OPEN PRIVACY POLICY PAGE
    private void openPrivacy(View view) {
        String url = getString(R.string.privacyLink);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // ActivityNotFoundException is thrown when nothing can open the link; it is logged and
        // otherwise ignored.
        try { startActivity(browserIntent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
    }

    // ===================== RATE US =====================
    private void rateUs(View view) {
        AppUtils.rateApp(this);
    }

    /** Opens the picker of the section named by the "open" extra. */
    private void openExtra(String open) {
        // Only lang and speak are recognised; any other value, theme included, opens nothing.
        if ("lang".equals(open)) {
            showChoiceSheet(spLanguage, getString(R.string.language_label), null, null);
        } else if ("speak".equals(open)) {
            showChoiceSheet(spSpeakLanguage, getString(R.string.speak_language_label), null, null);
        }
    }

    // ===================== HELPERS =====================

    private static String safeValue(String[] values, int index, String fallback) {
        // Returns fallback for a null array or for any index outside 0 to length-1, for example
        // index 3 with three values.
        if (values == null) return fallback;
        if (index < 0 || index >= values.length) return fallback;
        return values[index];
    }

    private static int indexOf(String[] arr, String val) {
        if (arr == null) return -1;
        // Compares with val.equals, so val must not be null; a null array or no match gives -1.
        for (int i = 0; i < arr.length; i++) if (val.equals(arr[i])) return i;
        return -1;
    }

    // Static forms the screen's listener classes, TaskDispatcher and ActionRunnable call.
    static void onBackClick(SettingsActivity a, View v) { a.getOnBackPressedDispatcher().onBackPressed(); }
    /**
     * Each of these forwards to the same instance path the screen's own listeners use, so both
     * routes behave alike.
     */
    static void onThemeClick(SettingsActivity a, View v) { a.showChoiceSheet(a.spTheme, a.getString(R.string.theme_label), null, null); }
    static void onLanguageClick(SettingsActivity a, View v) { a.showChoiceSheet(a.spLanguage, a.getString(R.string.language_label), null, null); }
    static void onSpeakLanguageClick(SettingsActivity a, View v) { a.showChoiceSheet(a.spSpeakLanguage, a.getString(R.string.speak_language_label), null, null); }
    static void onRateUsClick(SettingsActivity a, View v) { a.rateUs(v); }
    static void onShareClick(SettingsActivity a, View v) { a.share(v); }
    static void onFeedbackClick(SettingsActivity a, View v) { a.sendFeedback(v); }
    static void onPrivacyClick(SettingsActivity a, View v) { a.openPrivacy(v); }
    /**
     * These return the live fields, so they are null until onCreate has looked up the views.
     */
    static MaterialButton getThemeButton(SettingsActivity a) { return a.btnTheme; }
    static MaterialButton getLanguageButton(SettingsActivity a) { return a.btnLanguage; }
    static MaterialButton getSpeakLanguageButton(SettingsActivity a) { return a.btnSpeakLanguage; }
    static SharedPreferences getPrefs(SettingsActivity a) { return a.prefs; }
    /**
     * Null until the matching setup method has read its values array.
     */
    static String[] getLangValues(SettingsActivity a) { return a.langValues; }
    static String[] getSpeakValues(SettingsActivity a) { return a.speakValues; }
    static boolean isSuppressLangEvent(SettingsActivity a) { return a.suppressLangEvent; }
    /**
     * The same bounds-checked lookup as safeValue, with bn fixed as the fallback.
     */
    static String valueOrDefault(String[] values, int index) { return safeValue(values, index, "bn"); }
    /**
     * Public entry to the same path that onCreate posts for the open extra.
     */
    public static void onOpenExtra(SettingsActivity a, String open) { a.openExtra(open); }

    public static WindowInsetsCompat applyInsetPadding(View view, WindowInsetsCompat insets) {
        // Only system bars are read; other inset types, such as the keyboard, are not applied.
        androidx.core.graphics.Insets b = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces all four paddings on every call, discarding any padding the layout set on the
        // root.
        view.setPadding(b.left, b.top, b.right, b.bottom);
        // The insets are returned unconsumed, so child views can still read them.
        return insets;
    }
}
