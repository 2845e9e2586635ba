/*
 * Lets the user create or edit a reminder with a title, a required message, a ONCE or DAILY
 * repeat, a time, a date for ONCE, and whether it is spoken. Dialogs, quick-pick chips and the
 * radio group all write into the nullable fields pickedHour, pickedMinute and pickedDateMidnight.
 * Each change ends in updatePickedUI, which redraws the labels and the relative preview from those
 * fields. With an edit id, the row is read off the UI thread and bound into the form. Saving
 * validates the fields, computes the first trigger time, writes the row through ReminderDatabase,
 * then cancels and reschedules it with ReminderScheduler before closing.
 */
package com.dalteria.talking_clock.reminder;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.RadioCheckedDispatcher;

import reminders.Reminder;
import reminders.ReminderDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the form's views and picked values as instance state; the public static methods at the end
 * take the activity as a parameter and act on its private fields and methods.
 */
public class AddEditReminderActivity extends AppCompatActivity {

    private EditText etTitle, etMessage;
    private RadioGroup rgRepeat;
    private Button btnPickDate, btnPickTime, btnSave;
    private TextView tvPicked;

    private MaterialSwitch swSpeak;
    private View cardExactAlarmWarning;
    private Button btnEnableExactAlarm;

    private Chip chipRepeatPreview;
    private TextView tvRelativePreview;
    private Chip chToday, chTomorrow;
    private Chip chPlus10, chPlus30, chPlus60;

    /**
     * Row id being edited; -1, the default when the intent has no edit_id extra, means a new
     * reminder, and only values above zero are treated as edits.
     */
    private long editId = -1;

    // Stored selections
    private Integer pickedHour = null;     // 0..23
    /**
     * A null hour or minute means no time is picked yet; save refuses to continue and the labels
     * show a dash until both are set.
     */
    private Integer pickedMinute = null;   // 0..59
    /**
     * Stays null for DAILY, because bind and handleRepeatChanged clear it whenever the repeat is
     * DAILY.
     */
    private Long pickedDateMidnight = null; // local midnight epoch millis (ONCE)

    /**
     * Used only for labels; hour 14, minute 5 shows as "2:05 PM" in an English locale.
     */
    private final SimpleDateFormat tf12 =
            new SimpleDateFormat("h:mm a", Locale.getDefault());
    private final SimpleDateFormat dfNice =
            new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);

        // INSET HANDLING
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            // Pads the root by the system bar insets so the form is not drawn under the status and
            // navigation bars.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; when present, its navigation icon closes the
        // screen without saving.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        etTitle = findViewById(R.id.etTitle);
        etMessage = findViewById(R.id.etMessage);
        rgRepeat = findViewById(R.id.rgRepeat);
        btnPickDate = findViewById(R.id.btnPickDate);
        btnPickTime = findViewById(R.id.btnPickTime);
        btnSave = findViewById(R.id.btnSave);
        tvPicked = findViewById(R.id.tvPicked);

        swSpeak = findViewById(R.id.swSpeak);
        cardExactAlarmWarning = findViewById(R.id.cardExactAlarmWarning);
        btnEnableExactAlarm = findViewById(R.id.btnEnableExactAlarm);

        // Preview UI
        chipRepeatPreview = findViewById(R.id.chipRepeatPreview);
        tvRelativePreview = findViewById(R.id.tvRelativePreview);

        // Quick picks
        chToday = findViewById(R.id.chToday);
        chTomorrow = findViewById(R.id.chTomorrow);
        chPlus10 = findViewById(R.id.chPlus10);
        chPlus30 = findViewById(R.id.chPlus30);
        chPlus60 = findViewById(R.id.chPlus60);

        if (btnEnableExactAlarm != null) {
            btnEnableExactAlarm.setOnClickListener(v -> onEnableExactAlarmClicked());
        }

        editId = getIntent().getLongExtra("edit_id", -1);

        btnPickDate.setOnClickListener(v -> showDatePicker());
        btnPickTime.setOnClickListener(v -> showTimePicker());
        btnSave.setOnClickListener(v -> save());

        // Attached before any existing reminder is loaded, so the radio check made in bind also
        // reaches this listener.
        rgRepeat.setOnCheckedChangeListener(new RadioCheckedDispatcher(this, 1));

        // Each quick-pick chip is optional and is only wired when the layout has it.
        if (chToday != null) chToday.setOnClickListener(v -> onTodayClicked());
        if (chTomorrow != null) chTomorrow.setOnClickListener(v -> onTomorrowClicked());
        if (chPlus10 != null) chPlus10.setOnClickListener(v -> onPlus10Clicked());
        if (chPlus30 != null) chPlus30.setOnClickListener(v -> onPlus30Clicked());
        if (chPlus60 != null) chPlus60.setOnClickListener(v -> onPlus60Clicked());

        // A new form draws its empty labels at once; an edit draws them in bind after the row
        // arrives.
        if (editId > 0) {
            loadExisting(editId);
        } else {
            updatePickedUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from the exact-alarm settings screen hides the
        // warning once access is granted.
        updateExactAlarmBanner();
    }

    private void loadExisting(long id) {
        // The database read runs on a plain background thread, and the result goes back to the UI
        // thread because bind touches views.
        new Thread(() -> {
            Reminder r = ReminderDatabase.getInstance(this).getById(id);
            runOnUiThread(() -> bindReminder(this, r));
        }).start();
    }

    /** Fills the form from a loaded row; a missing row closes the screen. */
    public static void bindReminder(AddEditReminderActivity activity, Reminder r) {
        activity.bind(r);
    }

    private void bind(Reminder r) {
                // A null row from getById closes the screen without filling anything.
                if (r == null) {
                    finish();
                    return;
                }

                etTitle.setText(r.title);
                etMessage.setText(r.message);

                // Any repeat value other than DAILY, in any letter case, is bound as ONCE.
                boolean daily = "DAILY".equalsIgnoreCase(r.repeat);
                ((RadioButton) findViewById(daily ? R.id.rbDaily : R.id.rbOnce)).setChecked(true);

                pickedHour = r.hour;
                pickedMinute = r.minute;

                if (swSpeak != null) swSpeak.setChecked(r.speak);

                if (daily) {
                    pickedDateMidnight = null;
                } else {
                    // ONCE: derive midnight from trigger
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(r.triggerAtMillis);

                    Calendar midnight = Calendar.getInstance();
                    // Keeps only the calendar day of the stored trigger in the device time zone; a
                    // trigger at 14:30 becomes 00:00 of that same day.
                    midnight.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    // The six-field set leaves the millisecond taken from getInstance, so it is
                    // cleared here to get an exact midnight.
                    midnight.set(Calendar.MILLISECOND, 0);
                    pickedDateMidnight = midnight.getTimeInMillis();
                }

                if (btnPickDate != null) btnPickDate.setEnabled(!daily);
                // Runs last so the labels read the hour, minute and date set above.
                updatePickedUI();
    }

    /**
     * Reads the checked button directly; with neither button checked this returns false, so the
     * form behaves as ONCE.
     */
    private boolean isDaily() {
        return rgRepeat.getCheckedRadioButtonId() == R.id.rbDaily;
    }

    private void updatePickedUI() {
        boolean daily = isDaily();

        if (chipRepeatPreview != null) {
            chipRepeatPreview.setText(daily ? "DAILY" : "ONCE");
            chipRepeatPreview.setChipIconResource(
                    daily ? android.R.drawable.ic_popup_sync : android.R.drawable.ic_menu_my_calendar
            );
        }

        // DAILY ignores the date, ONCE without a pick shows a dash, otherwise the picked day is
        // formatted.
        String dateStr;
        if (daily) dateStr = "Date: (not required)";
        else if (pickedDateMidnight == null) dateStr = "Date: —";
        else dateStr = "Date: " + dfNice.format(new Date(pickedDateMidnight));

        String timeStr;
        if (pickedHour == null || pickedMinute == null) {
            timeStr = "Time: —";
        } else {
            // The time is placed on today's calendar only to feed the 12-hour formatter; hour 14,
            // minute 5 gives "Time: 2:05 PM" in an English locale.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, pickedHour);
            c.set(Calendar.MINUTE, pickedMinute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            timeStr = "Time: " + tf12.format(new Date(c.getTimeInMillis()));
        }

        tvPicked.setText(dateStr + "   •   " + timeStr);

        // Button labels
        if (btnPickDate != null) {
            btnPickDate.setText(pickedDateMidnight == null
                    ? "Pick date"
                    : "Pick date (" + dfNice.format(new Date(pickedDateMidnight)) + ")");
        }
        if (btnPickTime != null) {
            if (pickedHour == null || pickedMinute == null) {
                btnPickTime.setText("Pick time");
            } else {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, pickedHour);
                c.set(Calendar.MINUTE, pickedMinute);
                btnPickTime.setText("Pick time (" + tf12.format(new Date(c.getTimeInMillis())) + ")");
            }
        }

        // Relative preview
        if (tvRelativePreview != null) {
            // Empty text while the preview cannot be computed yet.
            Long next = computeNextTriggerPreviewMillis(daily);
            tvRelativePreview.setText(next == null ? "" : relativeText(next));
        }
    }

    /**
     * Returns null until both time parts, plus a date for ONCE, are picked. A ONCE time not after
     * now is moved exactly one day: picked today 08:00 with now 09:00 gives tomorrow 08:00, while
     * save keeps adding days until the time is ahead.
     */
    private Long computeNextTriggerPreviewMillis(boolean daily) {
        if (pickedHour == null || pickedMinute == null) return null;

        if (daily) {
            // DAILY previews what ReminderScheduler.nextTimeOfDay returns for the picked hour and
            // minute, the same call save uses for the first trigger.
            return ReminderScheduler.nextTimeOfDay(pickedHour, pickedMinute);
        }

        if (pickedDateMidnight == null) return null;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(pickedDateMidnight);
        cal.set(Calendar.HOUR_OF_DAY, pickedHour);
        cal.set(Calendar.MINUTE, pickedMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Truncates at each step: under a minute gives "in <1m" or "just now", under an hour minutes
     * only, under a day hours plus leftover minutes, else whole days. A target 3,725,000 ms ahead
     * is 62 minutes, giving "in 1h 2m"; 50 hours ahead gives "in 2d".
     */
    private static String relativeText(long targetMillis) {
        long now = System.currentTimeMillis();
        long diff = targetMillis - now;
        boolean past = diff < 0;
        // The sign is kept in past, so one set of thresholds serves both directions.
        diff = Math.abs(diff);

        long minutes = diff / 60000;
        if (minutes < 1) return past ? "just now" : "in <1m";

        if (minutes < 60) return past ? (minutes + "m ago") : ("in " + minutes + "m");

        long hours = minutes / 60;
        minutes = minutes % 60;

        if (hours < 24) {
            return past
                    ? (hours + "h " + minutes + "m ago")
                    : ("in " + hours + "h " + minutes + "m");
        }

        long days = hours / 24;

        return past
                ? (days + "d ago")
                : ("in " + days + "d");
    }

    // ---------------- Quick preset actions ----------------

    private void onTodayClicked() {
        // For ONCE this sets the date only; in DAILY mode it fills in a rounded current time when
        // none is picked and leaves an existing time alone.
        if (isDaily()) {
            // daily: only make sure a time is set
            if (pickedHour == null || pickedMinute == null) snapTimeToNowRounded(0);
        } else {
            setDateToToday();
        }
        updatePickedUI();
    }

    /**
     * Same as onTodayClicked, but a ONCE date becomes tomorrow's midnight.
     */
    private void onTomorrowClicked() {
        if (isDaily()) {
            if (pickedHour == null || pickedMinute == null) snapTimeToNowRounded(0);
        } else {
            setDateToTomorrow();
        }
        updatePickedUI();
    }

    private void onPlus10Clicked() {
        addMinutesPreset(10);
        updatePickedUI();
    }

    private void onPlus30Clicked() {
        addMinutesPreset(30);
        updatePickedUI();
    }

    private void onPlus60Clicked() {
        addMinutesPreset(60);
        updatePickedUI();
    }

    /**
     * With no time yet, the preset counts from now and rounds up to five minutes; with a time
     * picked, it shifts that time. Either way a ONCE reminder without a date gets today.
     */
    private void addMinutesPreset(int minutes) {
        if (pickedHour == null || pickedMinute == null) {
            snapTimeToNowRounded(minutes);
            if (!isDaily() && pickedDateMidnight == null) setDateToToday();
            return;
        }

        // Shift the picked time
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, pickedHour);
        cal.set(Calendar.MINUTE, pickedMinute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Only hour and minute are read back, so a shift past midnight wraps without touching the
        // picked date: 23:50 plus 30 gives 00:20 on the same pickedDateMidnight.
        cal.add(Calendar.MINUTE, minutes);

        // Update picked time
        pickedHour = cal.get(Calendar.HOUR_OF_DAY);
        pickedMinute = cal.get(Calendar.MINUTE);

        // Keep date if ONCE, if no date set ensure it's today
        if (!isDaily() && pickedDateMidnight == null) setDateToToday();
    }

    /**
     * Local midnight of the current day.
     */
    private void setDateToToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        pickedDateMidnight = c.getTimeInMillis();
    }

    private void setDateToTomorrow() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_YEAR rolls over month and year ends.
        c.add(Calendar.DAY_OF_YEAR, 1);
        pickedDateMidnight = c.getTimeInMillis();
    }

    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        // The dialog opens on today, not on an already picked date.
        new android.app.DatePickerDialog(
                this,
                (view, year, month, dayOfMonth) -> {
                    Calendar sel = Calendar.getInstance();
                    // The picker's month is zero-based like Calendar's, so it passes straight
                    // through; the stored value is that day's local midnight.
                    sel.set(year, month, dayOfMonth, 0, 0, 0);
                    sel.set(Calendar.MILLISECOND, 0);
                    pickedDateMidnight = sel.getTimeInMillis();
                    updatePickedUI();
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    private void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        // The final false asks for a 12-hour dialog to match the h:mm a labels; it opens on the
        // current time.
        new TimePickerDialog(
                this,
                (view, hourOfDay, minute) -> {
                    pickedHour = hourOfDay;
                    pickedMinute = minute;
                    updatePickedUI();
                },
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                false
        ).show();
    }

    /**
     * Adds minutesOffset, then rounds the minute up to a multiple of five. At 10:52 with offset 10
     * the time is 11:02, giving 11:05; at 10:57 with offset 0 the rounded 60 becomes the next hour
     * at 11:00. Only hour and minute are stored, so crossing midnight changes no date.
     */
    private void snapTimeToNowRounded(int minutesOffset) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, minutesOffset);

        int min = now.get(Calendar.MINUTE);
        // Exact multiples stay put: 40 stays 40, while 41 becomes 45.
        int rounded = ((min + 4) / 5) * 5;
        if (rounded >= 60) {
            now.add(Calendar.HOUR_OF_DAY, 1);
            rounded = 0;
        }

        pickedHour = now.get(Calendar.HOUR_OF_DAY);
        pickedMinute = rounded;
    }

    // ---------------- Exact alarm banner ----------------

    private void updateExactAlarmBanner() {
        // Before Android 12 (S) exact alarms need no special access, so the warning stays hidden.
        boolean can = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // A missing AlarmManager counts as no access and shows the warning.
            can = am != null && am.canScheduleExactAlarms();
        }

        if (cardExactAlarmWarning != null) cardExactAlarmWarning.setVisibility(can ? View.GONE : View.VISIBLE);
    }

    private void onEnableExactAlarmClicked() {
        // This settings action exists only from Android 12, so older versions do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;

        // The package: URI opens the exact-alarm setting for this app rather than a general list.
        startActivity(
                new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    // ---------------- Save ----------------

    private void save() {
        // The title may be empty; only the message is required.
        String title = etTitle.getText().toString().trim();
        String message = etMessage.getText().toString().trim();
        boolean daily = isDaily();

        // Checks run in order: message, time, then date for ONCE. The first failure stops without
        // saving.
        if (message.isEmpty()) {
            etMessage.setError("Message required");
            return;
        }
        if (pickedHour == null || pickedMinute == null) {
            Toast.makeText(this, "Pick time", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate ONCE date
        if (!daily && pickedDateMidnight == null) {
            Toast.makeText(this, "Pick date", Toast.LENGTH_SHORT).show();
            return;
        }

        long firstTrigger;

        if (daily) {
            firstTrigger = ReminderScheduler.nextTimeOfDay(pickedHour, pickedMinute);
        } else {
            // The ONCE trigger is the picked day's midnight with the picked hour and minute set on
            // it.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(pickedDateMidnight);
            cal.set(Calendar.HOUR_OF_DAY, pickedHour);
            cal.set(Calendar.MINUTE, pickedMinute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            firstTrigger = cal.getTimeInMillis();

            // A ONCE time already passed is pushed forward a day at a time, to its next coming
            // occurrence, instead of being rejected.
            if (firstTrigger <= System.currentTimeMillis()) {
                Toast.makeText(this, "Chosen time has passed. Picking next day.", Toast.LENGTH_SHORT).show();
                // if past now, use the next day at the same time that is still ahead
                do cal.add(Calendar.DAY_OF_YEAR, 1); while (cal.getTimeInMillis() <= System.currentTimeMillis());
                firstTrigger = cal.getTimeInMillis();
            }
        }

        ReminderDatabase db = ReminderDatabase.getInstance(this);

        Reminder r;
        // An edit whose row is gone gets a fresh Reminder, which is still written with update
        // under editId rather than inserted.
        if (editId > 0) {
            r = db.getById(editId);
            if (r == null) r = new Reminder();
        } else {
            r = new Reminder();
        }

        r.title = title;
        r.message = message;
        r.repeat = daily ? "DAILY" : "ONCE";
        r.hour = pickedHour;
        r.minute = pickedMinute;
        // Saving always re-enables the reminder.
        r.enabled = true;

        r.triggerAtMillis = firstTrigger;

        // Without a speak switch in the layout, the reminder is spoken.
        r.speak = swSpeak == null || swSpeak.isChecked();

        if (editId > 0) {
            r.id = editId;
            db.update(r);
        } else {
            // The id returned by insert is the one scheduled below.
            r.id = db.insert(r);
        }

        // Re-schedule: cancel, then schedule anew
        ReminderScheduler.cancel(this, r.id);
        ReminderScheduler.schedule(this, r.id, firstTrigger);

        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    // ---------------- Handlers reached through RadioCheckedDispatcher and AddEditReminderClickListener ----------------

    /** Switching to DAILY disables the date button and drops any picked date. */
    public static void handleRepeatChanged(AddEditReminderActivity a, RadioGroup group, int checkedId) {
        // Going back to ONCE re-enables the date button but leaves pickedDateMidnight null, so
        // save asks for a date until one is picked.
        boolean daily = checkedId == R.id.rbDaily;
        if (a.btnPickDate != null) a.btnPickDate.setEnabled(!daily);
        if (daily) {
            // DAILY doesn't use date
            a.pickedDateMidnight = null;
        }
        a.updatePickedUI();
    }

    public static void onTimeClick(AddEditReminderActivity a, View v) {
        a.showTimePicker();
    }

    public static void onDateClick(AddEditReminderActivity a, View v) {
        a.showDatePicker();
    }

    /** Flips the repeat between ONCE and DAILY. */
    public static void onRepeatClick(AddEditReminderActivity a, View v) {
        // check fires the change listener set in onCreate, so the date button and labels update
        // the same way as after a tap on a radio button.
        a.rgRepeat.check(a.isDaily() ? R.id.rbOnce : R.id.rbDaily);
    }

    public static void onMessageClick(AddEditReminderActivity a, View v) {
        a.etMessage.requestFocus();
    }

    /** Flips the speak switch, when the layout has one. */
    public static void onVoiceClick(AddEditReminderActivity a, View v) {
        if (a.swSpeak != null) a.swSpeak.setChecked(!a.swSpeak.isChecked());
    }

    /** This screen has no tone choice; the alert uses the alarm channel's sound. */
    public static void onToneClick(AddEditReminderActivity a, View v) {
    }

    /** This screen has no volume control; speech plays at the stream's volume. */
    public static void onVolumeClick(AddEditReminderActivity a, View v) {
    }

    public static void onPreviewClick(AddEditReminderActivity a, View v) {
        // The relative text depends on the current time and is otherwise recomputed only when a
        // pick changes.
        a.updatePickedUI();
    }

    public static void onSaveClick(AddEditReminderActivity a, View v) {
        a.save();
    }

    public static void onCancelClick(AddEditReminderActivity a, View v) {
        a.finish();
    }
}
