/*
 * Exercises the spoken-time chain under Robolectric by calling each receiver's onReceive directly,
 * as the alarm or the system would, and then polling the shadow application and alarm manager. The
 * receiver's results can land after onReceive returns, so the helpers wait for a started service
 * or a scheduled alarm. The tests share state with the code under test: the "TalkingClockPrefs"
 * preferences, the CodeWriterBase.appContext static, the ReminderDatabase singleton and the static
 * AudioTimeAnnouncer queue, and setUp resets all of them before every test. Slot alignment is
 * checked by reducing a time to minutes past local midnight and taking it modulo the interval.
 */
package com.dalteria.talking_clock.bengali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.audio.AudioTimeAnnouncer;
import app.main.CodeWriterBase;

import com.dalteria.talking_clock.reminder.ReminderReceiver;

import reminders.Reminder;
import reminders.ReminderDatabase;

/** The spoken time: alarm, receivers, foreground service and the clip queue. */
@RunWith(RobolectricTestRunner.class)
public class TimeAnnouncementTest {

    /**
     * A fresh application for each test, taken from RuntimeEnvironment.
     */
    private Application app;
    /**
     * The same preferences file the receivers and service read, so settings written here are what
     * they see; tests write with commit() so the values are stored before the receiver runs.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        // the prefs holder keeps the first application it saw; each test has a new one
        CodeWriterBase.appContext = app;
        // Clearing the singleton makes the next getInstance build a helper bound to this test's
        // application rather than to a previous test's.
        ReminderDatabase.instance = null;
        // Resets the announcer's static state so a queue or index left by an earlier test cannot
        // satisfy the wait in the queue test.
        AudioTimeAnnouncer.stop();
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, and returns null on timeout so callers
     * can assert. getNextStartedService consumes the recorded intent, so a later call sees only
     * services started after it.
     */
    private Intent awaitStartedService() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) return started;
            Thread.sleep(10);
        }
        return null;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Same polling as awaitStartedService, but peek leaves the alarm in place, so later calls to
     * getScheduledAlarms still include it.
     */
    private ShadowAlarmManager.ScheduledAlarm awaitAlarm() throws InterruptedException {
        ShadowAlarmManager alarms = alarms();
        for (int i = 0; i < 1000 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(10);
        return alarms.peekNextScheduledAlarm();
    }

    /**
     * Minutes since local midnight in the default time zone; for example 07:15 gives 7 * 60 + 15 =
     * 435, and 435 % 15 == 0 while 435 % 30 == 15, which is how the alignment asserts decide.
     */
    private static int minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    @Test
    public void alarmStartsServiceForTheSlotAndArmsTheNextOne() throws Exception {
        // Delivers the intent the alarm would carry, with a 30-minute interval.
        new TimeAnnouncementReceiver().onReceive(app,
                new Intent(app, TimeAnnouncementReceiver.class).putExtra("interval_min", 30));

        Intent service = awaitStartedService();
        assertNotNull(service);
        assertEquals(TimeAnnouncementService.class.getName(), service.getComponent().getClassName());
        assertEquals(30, service.getIntExtra("interval_min", 0));
        // The slot must fall on a half-hour boundary; for example 10:30 gives 630, and 630 % 30 ==
        // 0.
        assertEquals(0, minuteOfDay(service.getLongExtra("slot_at", 0)) % 30);

        // The receiver also arms the following slot, which must fall on the same grid.
        ShadowAlarmManager.ScheduledAlarm next = awaitAlarm();
        assertNotNull(next);
        assertEquals(0, minuteOfDay(next.getTriggerAtMs()) % 30);
        // The interval reaches the preferences separately from the alarm, so the test waits for it
        // to leave the default of 0.
        for (int i = 0; i < 1000 && prefs.getInt("interval_min", 0) == 0; i++) Thread.sleep(10);
        assertEquals(30, prefs.getInt("interval_min", 0));
    }

    @Test
    public void serviceQueuesTheClipsOfItsSlotInForeground() throws Exception {
        Calendar slot = Calendar.getInstance();
        slot.set(2026, Calendar.DECEMBER, 16, 7, 15, 0);
        Intent start = new Intent(app, TimeAnnouncementService.class)
                .putExtra("interval_min", 15).putExtra("slot_at", slot.getTimeInMillis());
        // create() and startCommand(0, 1) run onCreate and onStartCommand on the test thread.
        TimeAnnouncementService service = Robolectric.buildService(TimeAnnouncementService.class, start)
                .create().startCommand(0, 1).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Waits for the announcer's index to leave 0 before reading the queue. The queue holds
        // resource ids, which are turned back into entry names for the comparison.
        for (int i = 0; i < 1000 && AudioTimeAnnouncer.index == 0; i++) Thread.sleep(10);
        List<String> clips = new ArrayList<>();
        for (Object id : AudioTimeAnnouncer.queue) {
            clips.add(app.getResources().getResourceEntryName((Integer) id));
        }
        // the names the announcer computes as written: intro, greeting, hour, quarter and closing
        assertEquals(Arrays.asList("intro_", "d_morning_", "h_seven_", "h_bajkar_", "m_fifteen_", "_"), clips);
        // Running the service records a heartbeat timestamp in the preferences.
        assertTrue(prefs.getLong("last_heartbeat", 0) > 0);
    }

    @Test
    public void sleepWindowSkipsTheAnnouncementButKeepsTheChain() throws Exception {
        // a window from an hour ago to an hour ahead (it may pass midnight)
        int now = minuteOfDay(System.currentTimeMillis());
        // Adding 1440 before subtracting keeps the start non-negative. For example, at 00:30 (30)
        // the start is (30 + 1440 - 60) % 1440 = 1410 (23:30) and the end is 90 (01:30), so the
        // window wraps past midnight.
        int start = (now + 1440 - 60) % 1440, end = (now + 60) % 1440;
        prefs.edit().putBoolean("sleep_enable", true)
                .putInt("sleep_start_h", start / 60).putInt("sleep_start_m", start % 60)
                .putInt("sleep_end_h", end / 60).putInt("sleep_end_m", end % 60).commit();

        new TimeAnnouncementReceiver().onReceive(app,
                new Intent(app, TimeAnnouncementReceiver.class).putExtra("interval_min", 15));

        // The next alarm is still armed, and no service was started for the slot inside the
        // window.
        assertNotNull(awaitAlarm());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sleepWindowOutsideNowLetsTheAnnouncementPlay() throws Exception {
        int now = minuteOfDay(System.currentTimeMillis());
        // The window opens two hours ahead and closes three hours ahead, so now lies outside it.
        // For example, at 23:00 (1380) the start is 60 and the end is 120.
        int start = (now + 120) % 1440, end = (now + 180) % 1440;
        prefs.edit().putBoolean("sleep_enable", true)
                .putInt("sleep_start_h", start / 60).putInt("sleep_start_m", start % 60)
                .putInt("sleep_end_h", end / 60).putInt("sleep_end_m", end % 60).commit();

        // No interval extra is given here; the test only checks that a service starts.
        new TimeAnnouncementReceiver().onReceive(app, new Intent(app, TimeAnnouncementReceiver.class));

        assertNotNull(awaitStartedService());
    }

    @Test
    public void bootReArmsRemindersAlwaysAndAnnouncementsOnlyWhenEnabled() throws Exception {
        // A one-shot reminder an hour ahead that boot should always re-arm.
        Reminder reminder = new Reminder();
        reminder.repeat = "ONCE";
        reminder.triggerAtMillis = System.currentTimeMillis() + 3_600_000L;
        reminder.message = "tea";
        reminder.enabled = true;
        ReminderDatabase.getInstance(app).insert(reminder);
        // With announcements disabled, boot must arm only the reminder.
        prefs.edit().putBoolean("enabled", false).putInt("interval_min", 60).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm();
        assertNotNull(alarm);
        // Exactly one alarm proves the announcement chain was not armed.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        prefs.edit().putBoolean("enabled", true).commit();
        // A second boot with announcements enabled; the reminder's alarm stays in the list
        // alongside the new one.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent fired = null;
        // Scans every scheduled alarm on each pass because the reminder's alarm is also present,
        // and keeps the one whose saved intent targets TimeAnnouncementReceiver. Its trigger must
        // sit on the hour for the stored 60-minute interval.
        for (int i = 0; i < 1000 && fired == null; i++) {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
                Intent saved = shadowOf(a.operation).getSavedIntent();
                if (TimeAnnouncementReceiver.class.getName().equals(saved.getComponent().getClassName())) {
                    fired = saved;
                    assertEquals(0, minuteOfDay(a.getTriggerAtMs()) % 60);
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(fired);
        // The armed intent carries the interval taken from the preferences.
        assertEquals(60, fired.getIntExtra("interval_min", 0));
    }

    @Test
    public void restartTickReArmsWithTheStoredInterval() throws Exception {
        prefs.edit().putBoolean("enabled", true).putInt("interval_min", 15).commit();
        // The restart tick re-arms from the stored settings alone; the intent itself carries no
        // interval.
        new RestartServiceReceiver().onReceive(app, new Intent(app, RestartServiceReceiver.class));
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm();
        assertNotNull(alarm);
        assertEquals(15, shadowOf(alarm.operation).getSavedIntent().getIntExtra("interval_min", 0));
    }

    @Test
    public void exactAlarmGrantReArmsWhenEnabled() throws Exception {
        prefs.edit().putBoolean("enabled", true).putInt("interval_min", 30).commit();
        // The system broadcast that is sent when the exact-alarm permission changes.
        new ExactAlarmPermissionReceiver().onReceive(app,
                new Intent("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"));
        assertNotNull(awaitAlarm());
    }
}
