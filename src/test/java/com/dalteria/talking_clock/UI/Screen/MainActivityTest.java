/*
 * Drives MainActivity under Robolectric and checks each control through its visible effects. Those
 * effects are the TalkingClockPrefs preferences, alarms on the shadow AlarmManager, started
 * intents, dialogs and toasts. setUp grants notifications, exact alarms and the battery
 * optimization exemption, so the default path succeeds, and single tests withdraw a grant before
 * launching. putConfig writes rows into the ReminderDatabase config table before launch, so the
 * screen reads them on create. Shadow helpers such as getNextStartedActivity remove what they
 * return, so each assertion sees only the effect of the click just before it.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.reminder.RemindersActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.main.CodeWriterBase;
import reminders.ReminderDatabase;

/** The main screen as the splash opens it: each control does its job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preferences file the screen writes, read back to check what each control saved.
        prefs = app.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Marks this package as exempt from battery optimization, so the optimization sheet's
        // battery row starts as already granted.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /**
     * setup runs create, start and resume with an explicit intent, as when the splash opens the
     * screen.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
    }

    private void putConfig(String key, String value) {
        ReminderDatabase db = new ReminderDatabase(app);
        ContentValues v = new ContentValues();
        v.put("config_key", key);
        v.put("config_value", value);
        // CONFLICT_REPLACE overwrites a key already present, so calling putConfig twice with one
        // key keeps the last value.
        db.getWritableDatabase().insertWithOnConflict("config", null, v, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void enableSwitchStartsAndStopsAnnouncements() {
        MainActivity main = launch();
        CompoundButton sw = main.findViewById(R.id.switchEnable);
        TextView chip = main.findViewById(R.id.tvServiceStatus);

        // The first click turns announcements on: the enabled flag is saved, an alarm is scheduled
        // and the chip shows the 15 min default interval.
        sw.performClick();
        assertTrue(prefs.getBoolean("enabled", false));
        assertNotNull(alarms().getNextScheduledAlarm());
        assertEquals(main.getString(R.string.speek_time_top, "15 min"), chip.getText().toString());

        // The second click turns them off and removes every scheduled alarm.
        sw.performClick();
        assertFalse(prefs.getBoolean("enabled", true));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(main.getString(R.string.service_off), chip.getText().toString());
    }

    @Test
    public void enableWithoutExactAlarmGrantOpensDialogAndStaysOff() {
        // Withdrawn before launch, so the screen sees no exact-alarm grant when the switch is
        // used.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = launch();
        CompoundButton sw = main.findViewById(R.id.switchEnable);
        sw.performClick();
        // The switch falls back to unchecked, the flag stays false and no alarm is set while the
        // dialog asks for the grant.
        assertFalse(sw.isChecked());
        assertFalse(prefs.getBoolean("enabled", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void startWithNoSignOfTheServiceIsTurnedOffByItsCheck() throws Exception {
        // the heartbeat is read from this application's prefs, where none has been written
        CodeWriterBase.appContext = app;
        MainActivity main = launch();
        ((CompoundButton) main.findViewById(R.id.switchEnable)).performClick();
        // the 3.5 s check, with no status broadcast taken meanwhile
        Thread.sleep(3600);
        // With no heartbeat found after the wait, the check turns the flag off and the chip shows
        // the service as off.
        MainActivity.checkStartTimeout(main);
        assertFalse(prefs.getBoolean("enabled", true));
        assertEquals(main.getString(R.string.service_off),
                ((TextView) main.findViewById(R.id.tvServiceStatus)).getText().toString());
    }

    @Test
    public void exactAlarmGrantedInSettingsStartsTheServiceOnReturn() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // enabled is already true at launch, so the screen tries to start announcements on create
        // and, lacking the grant, shows its dialog.
        prefs.edit().putBoolean("enabled", true).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // 300 ms of looper time lets the dialog appear before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the exact-alarm settings screen, and nothing is scheduled yet.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // pause then resume stands for coming back from settings; with the grant now given, resume
        // schedules the alarm.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void intervalGroupSavesChoiceAndChipShowsIt() {
        // Both flags are preset, so the interval change applies to running announcements.
        prefs.edit().putBoolean("enabled", true).putBoolean("setup_done", true).apply();
        MainActivity main = launch();
        ((RadioGroup) main.findViewById(R.id.radioGroupInterval)).check(R.id.radio1hr);
        assertEquals(60, prefs.getInt("interval_min", 0));
        assertEquals(main.getString(R.string.speek_time_top, "1 hr"),
                ((TextView) main.findViewById(R.id.tvServiceStatus)).getText().toString());
    }

    @Test
    public void sleepSwitchLocksPickersAndPickerSavesStart() {
        MainActivity main = launch();
        View start = main.findViewById(R.id.btnSleepStart);
        // With no saved value the start button shows 10 PM, formatted in the default locale the
        // same way the screen formats it.
        String tenPm = String.format(java.util.Locale.getDefault(), "%02d:%02d %s", 10, 0, "PM");
        assertEquals(tenPm, ((TextView) start).getText().toString());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's fragment tag is a fixed prefix followed by the resource id of the
        // sleep_start string.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("sleep_picker_" + R.string.sleep_start);
        assertTrue(f instanceof MaterialTimePicker);
        // The picker opens at the saved start hour, 22; pressing OK unchanged stores 22:00.
        assertEquals(22, ((MaterialTimePicker) f).getHour());
        f.getView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, prefs.getInt("sleep_start_h", -1));
        assertEquals(0, prefs.getInt("sleep_start_m", -1));

        ((CompoundButton) main.findViewById(R.id.switchSleepEnable)).performClick();
        assertTrue(prefs.getBoolean("sleep_enable", false));
        // With sleep mode on, the start picker button is disabled.
        assertFalse(start.isEnabled());
    }

    @Test
    public void optimizationSheetShowsRowsAndBatteryFixOpensRequest() {
        // The exemption is withdrawn, so the battery row gets a fix button.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnOptimizeSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomSheetDialog && dialog.isShowing());
        LinearLayout rows = dialog.findViewById(R.id.containerCards);
        // The sheet lists three rows: the third is battery optimization with its fix button
        // visible, and the second row shows no fix button.
        assertEquals(3, rows.getChildCount());
        View battery = rows.getChildAt(2);
        assertEquals("Battery Optimization", ((TextView) battery.findViewById(R.id.tvName)).getText().toString());
        View fix = battery.findViewById(R.id.btnFix);
        assertEquals(View.VISIBLE, fix.getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.btnFix).getVisibility());

        fix.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The fix button asks the system to ignore battery optimizations for the app.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened.getAction());

        // back from settings with the announcements off: they stay off
        controller.pause().resume();
        // The enabled flag was never set, so returning to the screen schedules no alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // the sheet's window goes with the screen
        controller.pause().stop().destroy();
        // Destroying the screen also dismisses the sheet's window.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateCardFromConfigLaterAndUpdateNow() {
        // A stored app_version of 999 makes the update card visible at launch.
        putConfig("app_version", "999");
        MainActivity main = launch();
        View card = main.findViewById(R.id.cardUpdate);
        assertEquals(View.VISIBLE, card.getVisibility());

        main.findViewById(R.id.btnUpdateNow).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Update now opens the store page for this package by its market URI.
        assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());

        main.findViewById(R.id.btnLater).performClick();
        // Later hides the card.
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void rateCardAndNativeSlotFollowConfig() {
        // Config values are the strings "1" and "0"; the rate card shows and the native ad
        // container is hidden.
        putConfig("show_home_rate_layout", "1");
        putConfig("show_admob_native_ad_home", "0");
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardRateUs).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nativeAdContainer).getVisibility());
        main.findViewById(R.id.cardRateUs).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = launch();
        // The first back press only shows the back_text toast; the second finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.back_text), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomNavigationAndRemoveAdsOpenTheirScreens() {
        MainActivity main = launch();
        int[] ids = {R.id.imgBtnSettings, R.id.navStopWatch, R.id.navReminder, R.id.navWallpaper, R.id.removeAds};
        Class<?>[] screens = {SettingsActivity.class, StopwatchActivity.class, RemindersActivity.class,
                WallpaperActivity.class, RemoveAdsActivity.class};
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i].
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
