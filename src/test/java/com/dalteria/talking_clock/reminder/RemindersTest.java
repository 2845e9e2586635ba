/*
 * Drives each reminder feature through the path the app uses: activities built with
 * ActivityController, clicks on real views, touch events for the swipe, and alarms sent through
 * the PendingIntent held by the shadow AlarmManager. Tests seed rows directly through
 * ReminderDatabase, then check the database, the scheduled alarms (matched by ReminderReceiver
 * component and reminder_id extra), toasts, dialogs, notifications and recorded activity and
 * service starts. List loading, form loading and receiver work finish after the triggering call,
 * so waitUntil and idle pump the main looper before anything is read. setUp replaces the database
 * singleton and locks the keyguard before every test.
 */
package com.dalteria.talking_clock.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import reminders.Reminder;
import reminders.ReminderDatabase;
import ui.ReminderViewHolder;

/**
 * The reminder jobs, each started the way the app starts it: the list, add and edit, the row
 * switch, swipe-delete with undo, the alarm through ReminderReceiver to the alert screen and the
 * speech service, and the choice sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private Application app;
    /**
     * The helper every test shares with the activities; because setUp clears the static first,
     * getInstance returns the same instance the code under test will get.
     */
    private ReminderDatabase db;

    @Before
    public void setUp() {
        // The helper is a process-wide singleton; each test has a fresh application and files.
        ReminderDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
        db = ReminderDatabase.getInstance(app);
        // A reminder alert appears over the lock screen and asks to dismiss it.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    }

    // ---------------- the jobs ----------------

    @Test
    public void listShowsTheStoredReminders() {
        // Stores a daily reminder at the next 7:30, with hour and minute saved beside the trigger
        // time; store returns the new row id.
        long daily = store("Morning", "Stretch", "DAILY", true, true,
                ReminderScheduler.nextTimeOfDay(7, 30), 7, 30);
        // An untitled, disabled one-shot reminder two hours ahead.
        store("", "Call mum", "ONCE", false, true, System.currentTimeMillis() + 2 * 3600_000L, 0, 0);

        // setup() runs the activity through create, start, resume and visible, so the RecyclerView
        // can lay out its rows.
        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvReminders);
        // Rows load asynchronously; position 1 only has a holder once both rows are bound and laid
        // out.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);

        ReminderViewHolder first = (ReminderViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("Morning", first.title.getText().toString());
        assertEquals("Stretch", first.message.getText().toString());
        assertTrue(first.when.getText().toString().endsWith("• DAILY"));
        assertTrue(first.enabledSwitch.isChecked());
        ReminderViewHolder second = (ReminderViewHolder) rv.findViewHolderForAdapterPosition(1);
        // An empty title is shown as the placeholder.
        assertEquals("(No title)", second.title.getText().toString());
        assertTrue(second.when.getText().toString().endsWith("• ONCE"));
        // Two prefixes are accepted because the relative text is computed from the clock at bind
        // time, a little after the two-hour offset was fixed.
        assertTrue(second.relative.getText().toString().startsWith(" • in 1h 59m")
                || second.relative.getText().toString().startsWith(" • in 2h"));
        assertFalse(second.enabledSwitch.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyState).getVisibility());
        assertTrue(daily > 0);
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        // The empty state only becomes visible once the load finishes, so the test waits for it.
        waitUntil(() -> activity.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addButtonOpensTheFormAndSaveStoresAndSchedules() {
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back and used to build the form.
        list.findViewById(R.id.fabAdd).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AddEditReminderActivity.class.getName(), open.getComponent().getClassName());

        AddEditReminderActivity form = Robolectric.buildActivity(AddEditReminderActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.etTitle)).setText("Pills");
        ((EditText) form.findViewById(R.id.etMessage)).setText("Take the pills");
        // A preset chip sets the trigger time; the asserts below only require it to be in the
        // future.
        form.findViewById(R.id.chPlus30).performClick();
        form.findViewById(R.id.btnSave).performClick();

        // The toast and finish show that the save completes on the click itself.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        List<Reminder> all = db.getAll();
        assertEquals(1, all.size());
        Reminder r = all.get(0);
        assertEquals("Pills", r.title);
        assertEquals("Take the pills", r.message);
        assertEquals("ONCE", r.repeat);
        assertTrue(r.enabled);
        assertTrue(r.speak);
        assertTrue(r.triggerAtMillis > System.currentTimeMillis());
        // The alarm is keyed to the new row id and fires at exactly the stored trigger time.
        assertAlarmFor(r.id, r.triggerAtMillis);
    }

    @Test
    public void saveWithoutMessageStoresNothing() {
        // No edit_id extra, so the form opens in add mode.
        AddEditReminderActivity form = Robolectric.buildActivity(AddEditReminderActivity.class).setup().get();
        form.findViewById(R.id.chPlus10).performClick();
        form.findViewById(R.id.btnSave).performClick();

        // With an empty message the field shows an error, the form stays open and no row is
        // written.
        assertEquals("Message required", ((EditText) form.findViewById(R.id.etMessage)).getError().toString());
        assertFalse(form.isFinishing());
        assertTrue(db.getAll().isEmpty());
    }

    @Test
    public void rowTapOpensTheFormWhichEditsTheReminder() {
        // Stored with hour 20 and minute 0 but a trigger time only an hour ahead, so the daily
        // edit below must recompute it.
        long id = store("Bins", "Put the bins out", "ONCE", true, true, System.currentTimeMillis() + 3600_000L, 20, 0);
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvReminders);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Tapping a row passes that row's id as edit_id.
        assertEquals(id, open.getLongExtra("edit_id", -1));

        AddEditReminderActivity form = Robolectric.buildActivity(AddEditReminderActivity.class, open).setup().get();
        EditText message = form.findViewById(R.id.etMessage);
        // The form fills its fields asynchronously; the test waits for the stored message before
        // typing over it.
        waitUntil(() -> "Put the bins out".equals(message.getText().toString()));
        message.setText("Bins and recycling");
        // Choosing DAILY disables the date picker.
        form.findViewById(R.id.rbDaily).performClick();
        assertFalse(form.findViewById(R.id.btnPickDate).isEnabled());
        form.findViewById(R.id.btnSave).performClick();

        // Still a single row: saving an edit updates the reminder rather than inserting another.
        assertEquals(1, db.getAll().size());
        Reminder r = db.getById(id);
        assertEquals("Bins and recycling", r.message);
        assertEquals("DAILY", r.repeat);
        // The daily trigger comes from the stored 20:00, not from the old trigger time.
        assertEquals(ReminderScheduler.nextTimeOfDay(20, 0), r.triggerAtMillis);
        assertAlarmFor(id, r.triggerAtMillis);
    }

    @Test
    public void onceReminderWithADateDaysPastIsSetForItsNextComingTime() {
        // Three days in the past; the hour and minute stored with it come from that same time.
        long daysAgo = System.currentTimeMillis() - 3 * 86_400_000L;
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(daysAgo);
        long id = store("Bins", "Put the bins out", "ONCE", true, true, daysAgo,
                at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE));
        AddEditReminderActivity form = Robolectric.buildActivity(AddEditReminderActivity.class,
                new Intent(app, AddEditReminderActivity.class).putExtra("edit_id", id)).setup().get();
        waitUntil(() -> "Put the bins out".equals(((EditText) form.findViewById(R.id.etMessage)).getText().toString()));
        form.findViewById(R.id.btnSave).performClick();

        Reminder r = db.getById(id);
        // The saved time is later than now and at most 24 hours ahead, i.e. the same clock time
        // moved to its next occurrence.
        assertTrue(r.triggerAtMillis > System.currentTimeMillis());
        assertTrue(r.triggerAtMillis <= System.currentTimeMillis() + 86_400_000L);
        assertAlarmFor(id, r.triggerAtMillis);
    }

    @Test
    public void oneCallersCloseLeavesTheSharedDatabaseOpenForAnother() {
        // Keeps a handle from the shared helper open while other calls run, then checks that
        // getAll and getConfig did not close it; the test closes it itself.
        android.database.sqlite.SQLiteDatabase inUse = db.getReadableDatabase();
        db.getAll();
        db.getConfig("app_version");
        assertTrue(inUse.isOpen());
        inUse.close();
    }

    @Test
    public void rowSwitchTurnsTheReminderOnAndOff() {
        long at = System.currentTimeMillis() + 3600_000L;
        // Stored disabled, so the first click turns it on.
        long id = store("Tea", "Kettle on", "ONCE", false, true, at, 0, 0);
        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvReminders);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);

        ((ReminderViewHolder) rv.findViewHolderForAdapterPosition(0)).enabledSwitch.performClick();
        // Turning it on writes enabled and schedules the alarm at the stored time.
        assertTrue("switched on must stay on", db.getById(id).enabled);
        assertAlarmFor(id, at);
        assertEquals("Enabled", ShadowToast.getTextOfLatestToast());
        // Waits for the row to rebind as checked, so the next click turns it off rather than on
        // again.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null
                && ((ReminderViewHolder) rv.findViewHolderForAdapterPosition(0)).enabledSwitch.isChecked());

        ((ReminderViewHolder) rv.findViewHolderForAdapterPosition(0)).enabledSwitch.performClick();
        assertFalse(db.getById(id).enabled);
        // Turning it off cancels the alarm, so no matching alarm remains.
        assertNull(alarmFor(id));
    }

    @Test
    public void swipeAsksThenDeletesAndUndoBringsItBack() {
        long at = System.currentTimeMillis() + 3600_000L;
        long id = store("Gym", "Pack the bag", "ONCE", true, true, at, 0, 0);
        // store only inserts, so the alarm is armed here to check that the delete cancels it.
        ReminderScheduler.schedule(app, id, at);
        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvReminders);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);

        // A left swipe asks for confirmation before deleting anything.
        swipeLeft(rv, rv.findViewHolderForAdapterPosition(0).itemView);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion, the list update and the snackbar run.
        idle();

        assertNull(db.getById(id));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertNull(alarmFor(id));
        // The snackbar views are found by their Material ids by searching the whole window.
        TextView text = findById(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        assertNotNull("the snackbar is shown", text);
        assertEquals("Reminder deleted", text.getText().toString());
        Button undo = findById(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action);
        assertEquals("UNDO", undo.getText().toString());
        // Undo stores the reminder again; the restored row may get a new id, so the asserts read
        // it back through getAll.
        undo.performClick();

        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        List<Reminder> all = db.getAll();
        assertEquals(1, all.size());
        assertEquals("Pack the bag", all.get(0).message);
        // The alarm is re-armed at the original trigger time.
        assertAlarmFor(all.get(0).id, at);
    }

    @Test
    public void swipeCancelledKeepsTheReminder() {
        long id = store("Gym", "Pack the bag", "ONCE", true, true, System.currentTimeMillis() + 3600_000L, 0, 0);
        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvReminders);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);

        swipeLeft(rv, rv.findViewHolderForAdapterPosition(0).itemView);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels the delete and the row stays.
        idle();

        assertNotNull(db.getById(id));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void alarmFiresReceiverWhichAlertsAndSpeaks() throws Exception {
        long at = System.currentTimeMillis() + 60_000L;
        long id = store("Meds", "Evening pills", "ONCE", true, true, at, 0, 0);
        ReminderScheduler.schedule(app, id, at);

        fire(id);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the reminder id plus 900000; for example, id 3 gives 900003.
        Notification n = shadowOf(nm).getNotification((int) (900000 + id));
        assertNotNull("the reminder notification is posted", n);
        assertEquals("reminder_alarm", n.getChannelId());
        // A full-screen intent is what lets the alert appear over the locked keyguard set in
        // setUp.
        assertNotNull(n.fullScreenIntent);
        assertEquals("Meds", shadowOf(n).getContentTitle().toString());

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ReminderAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(id, alert.getLongExtra("reminder_id", -1));
        // With speak on, the receiver starts SpeakService and passes the message.
        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals(SpeakService.class.getName(), speak.getComponent().getClassName());
        assertEquals("Evening pills", speak.getStringExtra("message"));
        // A one-shot reminder is off once it has fired.
        assertFalse(db.getById(id).enabled);

        // The alert screen is built from the intent the receiver started.
        ActivityController<ReminderAlertActivity> controller = Robolectric.buildActivity(ReminderAlertActivity.class, alert).setup();
        ReminderAlertActivity screen = controller.get();
        assertEquals("Meds", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Evening pills", ((TextView) screen.findViewById(R.id.tvMessage)).getText().toString());
        screen.findViewById(R.id.btnDismiss).performClick();
        assertTrue(screen.isFinishing());
        // Running the lifecycle to destroy leads to the notification being cancelled and the stop
        // of SpeakService being recorded.
        controller.pause().stop().destroy();
        // Dismissed: the notification goes and the speech stops.
        assertNull(shadowOf(nm).getNotification((int) (900000 + id)));
        assertEquals(SpeakService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dailyReminderStaysOnAndIsSetAgainWhenItFires() throws Exception {
        // Speak is off for this daily reminder.
        long id = store("", "Water the plants", "DAILY", true, false,
                ReminderScheduler.nextTimeOfDay(9, 0), 9, 0);
        ReminderScheduler.schedule(app, id, ReminderScheduler.nextTimeOfDay(9, 0));

        fire(id);

        assertTrue(db.getById(id).enabled);
        // After firing, the daily reminder is armed for the next 9:00.
        assertAlarmFor(id, ReminderScheduler.nextTimeOfDay(9, 0));
        // speak is off: no speech, neither from the receiver nor from the alert screen.
        assertNull(shadowOf(app).getNextStartedService());
        Intent alert = shadowOf(app).getNextStartedActivity();
        ReminderAlertActivity screen = Robolectric.buildActivity(ReminderAlertActivity.class, alert).setup().get();
        // Opening the alert screen does not start speech either.
        assertNull(shadowOf(app).getNextStartedService());
        // An empty title is shown as "Reminder" on the alert screen.
        assertEquals("Reminder", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void snoozeSetsTheReminderFiveMinutesOn() throws Exception {
        long at = System.currentTimeMillis() + 60_000L;
        long id = store("Oven", "Take the cake out", "ONCE", true, true, at, 0, 0);
        ReminderScheduler.schedule(app, id, at);
        fire(id);
        Intent alert = shadowOf(app).getNextStartedActivity();

        ReminderAlertActivity screen = Robolectric.buildActivity(ReminderAlertActivity.class, alert).setup().get();
        // Taken before the click, so the new trigger must fall between before + 5 minutes and now
        // + 5 minutes.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.btnSnooze5).performClick();

        assertTrue(screen.isFinishing());
        Reminder r = db.getById(id);
        assertTrue(r.enabled);
        assertTrue(r.triggerAtMillis >= before + 5 * 60_000L && r.triggerAtMillis <= System.currentTimeMillis() + 5 * 60_000L);
        assertAlarmFor(id, r.triggerAtMillis);
    }

    @Test
    public void speakServiceSpeaksTheMessageInTheForegroundAndStops() {
        Intent intent = new Intent(app, SpeakService.class).putExtra("message", "Evening pills");
        // create() then startCommand(0, 1) run the service's start on the test thread.
        ServiceController<SpeakService> controller = Robolectric.buildService(SpeakService.class, intent).create().startCommand(0, 1);
        SpeakService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        idle();
        // The shadow may not report initialisation on its own; if nothing has been spoken after
        // idling, the test calls the init listener with SUCCESS so the queued message is spoken.
        if (tts.getLastSpokenText() == null) tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Evening pills", tts.getLastSpokenText());

        // Finishing the utterance with this id makes the service stop itself.
        tts.getUtteranceProgressListener().onDone("reminder_ut");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // ---------------- helpers ----------------

    private long store(String title, String message, String repeat, boolean enabled, boolean speak,
                       long at, int hour, int minute) {
        // Builds a Reminder from the given fields and inserts it; it does not schedule an alarm,
        // so tests that need one call ReminderScheduler.schedule.
        Reminder r = new Reminder();
        r.title = title;
        r.message = message;
        r.repeat = repeat;
        r.enabled = enabled;
        r.speak = speak;
        r.triggerAtMillis = at;
        r.hour = hour;
        r.minute = minute;
        return db.insert(r);
    }

    /** Sends the reminder's alarm as AlarmManager would, and lets the receiver run. */
    private void fire(long id) throws Exception {
        // Fails with the id in the message when nothing is armed, then sends the PendingIntent and
        // idles so the receiver's broadcast is delivered on the main looper.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(id);
        assertNotNull("an alarm is set for reminder " + id, alarm);
        alarm.operation.send();
        idle();
    }

    /**
     * Scans every scheduled alarm, skips those with no PendingIntent, and returns the first whose
     * saved intent targets ReminderReceiver with this reminder_id; it returns null when there is
     * none.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(long id) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            PendingIntent pi = alarm.operation;
            if (pi == null) continue;
            Intent i = shadowOf(pi).getSavedIntent();
            if (i.getComponent() != null
                    && ReminderReceiver.class.getName().equals(i.getComponent().getClassName())
                    && i.getLongExtra("reminder_id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }

    private void assertAlarmFor(long id, long at) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(id);
        assertNotNull("an alarm is set for reminder " + id, alarm);
        // Requires exact equality, so the alarm must use the stored trigger time unchanged.
        assertEquals(at, alarm.getTriggerAtMs());
    }

    private static void idle() {
        // Advances the main looper by 500 ms, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets worker threads and the main looper run until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // Up to 200 rounds, each a 10 ms sleep for worker threads and 50 ms of looper time, about
        // two seconds of real time and ten seconds of looper time, then it fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A finger drag from the row's right edge to its left edge. */
    private static void swipeLeft(RecyclerView rv, View row) {
        // Half-way down the row, starting and ending 5 px inside its edges.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = row.getRight() - 5;
        float to = row.getLeft() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves; for a row from 0 to 1000, from is 995 and to is 5, so move
            // 5 lands at 995 + (5 - 995) * 5 / 10 = 500.
            float x = from + (to - from) * i / 10;
            // Moves are 16 ms apart, about one frame each.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
        // Two idle rounds give a second of looper time for the swipe to settle before callers look
        // for the dialog.
        idle();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findById(View view, int id) {
        // Searches depth-first in preorder and returns the first view with the id, or null when
        // none matches.
        if (view.getId() == id) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findById(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
