/*
 * Drives the settings screen under Robolectric the way the main screen launches it, and checks
 * that each control either saves to the shared prefs file or starts the expected intent. Every
 * test builds the screen through open, which may add the "open" extra and then drains the main
 * looper. Picker tests tap a button, fetch the ChoiceSheetFragment the screen added under the tag
 * "choice_" plus the spinner id, and click one of its rows. setUp and tearDown reset process-wide
 * state that outlives a single test: the CodeWriterBase context, AppCompat's registry of live
 * activities, the default night mode and the default locale.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.dalteria.talking_clock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Locale;

import app.main.CodeWriterBase;

import choice.ChoiceSheetFragment;

/** The settings screen as the main screen opens it: each control does its job. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Captured when the test instance is built, before any test body runs, so tearDown can put
     * back the JVM-wide default locale after the language picker has replaced it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same file the screen writes to; tests read app_theme, lang and speak_lang from it,
        // and one test seeds lang here before opening the screen.
        prefs = app.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        // Each test is a fresh process: the prefs holder gets this test's application, and
        // AppCompat forgets the activities earlier tests left open (a night-mode change would
        // recreate them).
        CodeWriterBase.appContext = null;
        CodeWriterBase.init(app);
        forgetOpenActivities();
    }

    @After
    public void tearDown() throws Exception {
        // Leaves the app's default theme (dark) in place with no screen registered, so the next
        // test's first screen has nothing to recreate.
        forgetOpenActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        Locale.setDefault(defaultLocale);
    }

    /**
     * Reaches AppCompat's private static set of registered activity delegates by reflection and
     * empties it, so a later setDefaultNightMode call finds no old activity to recreate. It is
     * package-visible because StopwatchActivityTest's tearDown also calls it; getDeclaredField
     * throws NoSuchFieldException if the field is not there.
     */
    static void forgetOpenActivities() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /** MainActivity.handleSettingsClick's intent, or openSettingsSection's with its "open" extra. */
    private ActivityController<SettingsActivity> open(String section) {
        Intent intent = new Intent(app, SettingsActivity.class);
        // A null section gives the plain intent; any other value becomes the "open" extra, which
        // makes the screen show that section's picker at start.
        if (section != null) intent.putExtra("open", section);
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // setup() runs create through resume; idling the main looper afterwards runs whatever the
        // screen posted, such as a picker opened from the extra.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The picker sheet of this spinner, as the screen shows it. */
    private ChoiceSheetFragment sheet(SettingsActivity activity, int spinnerId) {
        // The sheet is shown through the fragment manager, so pending posted transactions must run
        // before findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceSheetFragment sheet = (ChoiceSheetFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("choice_" + spinnerId);
        assertNotNull(sheet);
        return sheet;
    }

    /** Taps row i of the sheet, the way a user picks an entry. */
    private void pick(ChoiceSheetFragment sheet, int i) {
        RecyclerView list = sheet.recyclerView;
        // No window lays out the sheet's list here, so it is measured and laid out by hand into a
        // 1000x2000 box. Without this, findViewHolderForAdapterPosition finds no holder and the
        // click fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Runs whatever the row click posted, so the prefs write and any mode change are done
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(SettingsActivity activity) {
        // Robolectric records each activity this one starts; the assert makes a click that started
        // nothing fail here rather than as a null pointer later.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void themePickerSavesAndAppliesTheChosenNightMode() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnTheme).performClick();
        // Row 1 of the theme list must be stored as "light" and applied as MODE_NIGHT_NO.
        pick(sheet(activity, R.id.spTheme), 1);

        assertEquals("light", prefs.getString("app_theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void appLanguagePickerSavesLangAndAppliesTheLocale() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnLanguage).performClick();
        pick(sheet(activity, R.id.spLanguage), 1);

        assertEquals("en", prefs.getString("lang", null));
        assertEquals("en", Locale.getDefault().getLanguage());
        // A screen opened after the pick must also carry the saved language in its own
        // configuration, not only in the process default.
        SettingsActivity next = open(null).get();
        assertEquals("en", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void speakingLanguagePickerSavesSpeakLang() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnSpeakLanguage).performClick();
        // Row 2 of the speaking list is Hindi: "hi" is saved, and the button shows that entry's
        // label.
        pick(sheet(activity, R.id.spSpeakLanguage), 2);

        assertEquals("hi", prefs.getString("speak_lang", null));
        assertEquals("Hindi (हिन्दी)", ((TextView) activity.findViewById(R.id.btnSpeakLanguage)).getText().toString());
    }

    @Test
    public void openExtraShowsThatSectionsPicker() {
        SettingsActivity activity = open("speak").get();
        ChoiceSheetFragment sheet = sheet(activity, R.id.spSpeakLanguage);
        // The "speak" extra opens the speaking-language sheet with no tap; its three entries are
        // the ones the picker test above chooses from.
        assertEquals(3, sheet.labels.size());
    }

    @Test
    public void rateUsOpensTheStoreListing() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnRateUs).performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store URI is checked only for the package name, so the URI's exact form can change.
        assertTrue(rate.getDataString().contains(app.getPackageName()));
    }

    @Test
    public void shareSendsTheStoreLink() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnShare).performClick();
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
    }

    @Test
    public void feedbackOpensAMailChooser() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnFeedback).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER wraps the actual mail intent, which is carried in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.cardPrivacy).performClick();
        Intent page = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app.getString(R.string.privacyLink), page.getDataString());
    }

    @Test
    public void headerBackClosesTheScreen() {
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        // Closing the screen also sets fade_in_sp as the pending enter transition.
        assertEquals(R.anim.fade_in_sp, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void pickingTheSavedLanguageAgainChangesNothing() {
        // apply() updates the in-memory prefs at once, so the screen already sees "hi" when it is
        // created.
        prefs.edit().putString("lang", "hi").apply();
        SettingsActivity activity = open(null).get();
        activity.findViewById(R.id.btnLanguage).performClick();
        pick(sheet(activity, R.id.spLanguage), 2);

        assertEquals("hi", prefs.getString("lang", null));
        // Picking the language that is already saved must neither finish nor recreate the screen.
        assertTrue(!activity.isFinishing() && !activity.isDestroyed());
    }
}
