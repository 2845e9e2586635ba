/*
 * Reacts to boot and package-update broadcasts by rescheduling the spoken announcement and the
 * saved reminders. onReceive moves the work onto a background thread under goAsync, and the static
 * runOnReceive hook forwards to the private handler. The handler schedules the announcement only
 * when the stored enabled flag is on, reschedules reminders for every action except locked boot,
 * and always finishes the pending result.
 */
package com.dalteria.talking_clock.bengali;

import runners.ReceiverTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalteria.talking_clock.reminder.ReminderScheduler;

import reminders.Reminder;
import reminders.ReminderDatabase;

import java.util.ArrayList;

import scheduler.AnnouncementScheduler;

public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent, or one with no action, is dropped before goAsync is called, so no pending
        // result is left open.
        final String action = (intent != null) ? intent.getAction() : null;
        if (action == null) return;

        Log.d(TAG, "Received: " + action);

        // Run work off main thread
        final PendingResult pr = goAsync();
        // goAsync keeps the broadcast alive after onReceive returns until pr.finish is called, and
        // the system still limits how long it may stay pending.
        new Thread(new ReceiverTask(this, action, context, pr, 3), "boot-receiver").start();
    }

    /**
     * A static hook that forwards to the private handler on whichever thread calls it; it does no
     * work of its own.
     */
    public static void runOnReceive(BootReceiver receiver, String action, Context context, PendingResult pr) {
        receiver.onReceiveInBackground(action, context, pr);
    }
    private void onReceiveInBackground(String action, Context context, PendingResult pr) {
        try {
            // All four actions reschedule the announcement; the reminder step below uses the same
            // actions except LOCKED_BOOT_COMPLETED.
            final boolean reschedulesAnnouncement =
                    Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                            Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action) ||
                            Intent.ACTION_MY_PACKAGE_REPLACED.equals(action) ||
                            Intent.ACTION_PACKAGE_REPLACED.equals(action);

            // 1) Reschedule the announce alarm only if enabled
            if (reschedulesAnnouncement) {
                boolean enabled = readEnabledFlag(context, action);
                if (!enabled) {
                    // The reminders below are rescheduled all the same.
                    Log.d(TAG, "Service disabled by user; skip scheduling.");
                } else {
                    // Fifteen minutes is used both when interval_min is missing and when it holds
                    // anything other than 15, 30 or 60.
                    int interval = readIntervalMinutesSafely(context, 15);
                    AnnouncementScheduler.schedule(context, interval);
                    Log.d(TAG, "Announce scheduled. interval=" + interval);
                }
            }

            // 2) Re-schedule reminders after reboot/package replacement
            //    (run only on BOOT_COMPLETED / MY_PACKAGE_REPLACED / PACKAGE_REPLACED)
            if (Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                    Intent.ACTION_MY_PACKAGE_REPLACED.equals(action) ||
                    Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

                rescheduleReminders(context);

            } else if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
                // Defer reminder DB access until BOOT_COMPLETED.
                Log.d(TAG, "Locked boot: deferring reminder DB access until BOOT_COMPLETED.");
            }

        } catch (Throwable t) {
            // Catching Throwable means even an Error from scheduling stays on the worker thread,
            // and the finally block still runs.
            Log.e(TAG, "BootReceiver error", t);
        } finally {
            try {
                // Must run on every path, or the broadcast stays pending; its own failure is
                // ignored because nothing more can be done here.
                pr.finish();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads "enabled" flag; if the action is LOCKED_BOOT_COMPLETED, uses
     * device-protected storage to avoid accessing credential-encrypted storage.
     */
    private boolean readEnabledFlag(Context context, String action) {
        Context appCtx = context;
        if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            Context deCtx = context.createDeviceProtectedStorageContext();
            if (deCtx != null) appCtx = deCtx;
        }
        SharedPreferences prefs = appCtx.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        // A missing key reads as false, so the announcement stays off until enabled is stored as
        // true.
        return prefs.getBoolean("enabled", false);
    }

    /**
     * Safely read interval; if invalid/missing returns fallback.
     */
    private int readIntervalMinutesSafely(Context context, int fallback) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
            int v = prefs.getInt("interval_min", fallback);
            // A stored 45 fails this check and returns the fallback; a value stored under another
            // type throws ClassCastException, which the catch also turns into the fallback.
            if (v == 15 || v == 30 || v == 60) return v;
        } catch (Throwable ignored) { }
        return fallback;
    }

    /**
     * Re-schedules all reminders found in DB.
     * For DAILY repeats, recomputes triggerAtMillis from hour and minute (update DB).
     */
    private void rescheduleReminders(Context context) {
        try {
            ReminderDatabase db = ReminderDatabase.getInstance(context);
            ArrayList<Reminder> list = db.getAll();
            int count = 0;

            for (Reminder r : list) {
                long when = r.triggerAtMillis;

                // DAILY matches in any letter case; its next trigger is rebuilt from hour and
                // minute and saved before scheduling, so the stored time matches the alarm. Other
                // repeat values keep their stored triggerAtMillis, even when that moment has
                // already passed.
                if ("DAILY".equalsIgnoreCase(r.repeat)) {
                    long aligned = ReminderScheduler.nextTimeOfDay(r.hour, r.minute);
                    r.triggerAtMillis = aligned;
                    db.update(r);
                    when = aligned;
                }

                ReminderScheduler.schedule(context, r.id, when);
                count++;
            }
            Log.d(TAG, "Reminders re-scheduled: " + count);
        } catch (Throwable t) {
            // An exception ends the loop, so reminders after the failing one are not scheduled and
            // the count is not logged.
            Log.e(TAG, "Failed to re-schedule reminders", t);
        }
    }
}
