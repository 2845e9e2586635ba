/*
 * Reacts to the exact-alarm permission broadcast by moving the next announcement alarm to the
 * coming interval boundary. onReceive checks the action and runs the work on a background thread
 * under goAsync. The handler stops early when the stored enabled flag is off; otherwise it
 * normalizes interval_min, schedules TimeAnnouncementReceiver and calls
 * RestartServiceReceiver.scheduleRestart with 1500 ms. The alarm is exact when Android 12 or later
 * allows it and inexact otherwise, and the pending result is finished on every path.
 */
package com.dalteria.talking_clock.bengali;

import jobs.RestartReceiverTask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens for ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED and re-schedules
 * the next aligned announcement according to current interval_min.
 */
public class ExactAlarmPermissionReceiver extends BroadcastReceiver {

    private static final String TAG = "ExactAlarmPermReceiver";
    private static final String PREFS = "TalkingClockPrefs";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = (intent != null) ? intent.getAction() : null;
        // ACTION.equals returns false for a null action; ACTION is declared at the bottom, but as
        // a static field it is set before any instance runs.
        if (!ACTION.equals(action)) return;

        final PendingResult pr = goAsync();
        // pr.finish must end the worker's run, and the finally block in onReceiveInBackground
        // makes sure it does.
        new Thread(new RestartReceiverTask(this, context, pr, 7), "exact-alarm-receiver").start();
    }

    /**
     * A static hook that forwards to the private handler; it does no work of its own.
     */
    public static void runOnReceive(ExactAlarmPermissionReceiver receiver, Context context, PendingResult pr) {
        receiver.onReceiveInBackground(context, pr);
    }
    private void onReceiveInBackground(Context context, PendingResult pr) {
        try {
            boolean enabled = readEnabled(context);
            if (!enabled) {
                Log.d(TAG, "Service disabled by user; nothing to do.");
                // Returning here still passes through the finally block, so the pending result is
                // finished.
                return;
            }

            // Re-check permission (not required to act on it, but useful for logs)
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            boolean canExact = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Below Android 12, canExact stays true without a check; the value is only logged
                // and does not affect what is scheduled.
                canExact = (am != null) && am.canScheduleExactAlarms();
            }
            Log.d(TAG, "Exact alarm permission changed. canExact=" + canExact);

            // Re-schedule according to latest interval
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Any value other than 15, 30 or 60 becomes 15; a stored 20 gives 15.
            int interval = normalizeInterval(prefs.getInt("interval_min", 15));
            scheduleNextAlignedAlarm(context, interval);

            Log.d(TAG, "Rescheduled alarms after permission change with interval: " + interval);

            // Schedule a service restart after a short delay
            RestartServiceReceiver.scheduleRestart(context, 1500L);

        } catch (Throwable t) {
            Log.e(TAG, "Error handling exact-alarm permission change", t);
            // The fallback uses the stored interval without normalizeInterval, only logs its own
            // failure, and requests no restart.
            try {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                int interval = prefs.getInt("interval_min", 15);
                scheduleNextAlignedAlarm(context, interval);
            } catch (Exception e) {
                Log.e(TAG, "Failed to schedule alarm in fallback", e);
            }
        } finally {
            try {
                pr.finish();
            } catch (Exception ignored) {
            }
        }
    }

    private boolean readEnabled(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return p.getBoolean("enabled", false);
    }

    private void scheduleNextAlignedAlarm(Context context, int intervalMin) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        long next = nextAligned(System.currentTimeMillis(), intervalMin);
        // Request code 0 and an intent that always names the same component and package give every
        // call the same PendingIntent, so FLAG_UPDATE_CURRENT refreshes the interval extra and the
        // new set call replaces the earlier alarm instead of adding a second one.
        Intent i = new Intent(context, TimeAnnouncementReceiver.class)
                .putExtra("interval_min", intervalMin)
                .setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(
                context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        try {
            // Exact scheduling is tried only on Android 12 or later with the permission granted;
            // older releases always take the inexact path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
                Log.d(TAG, "Scheduled exact alarm at: " + new java.util.Date(next));
                return;
            }
            // Inexact fallback
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
            Log.d(TAG, "Scheduled inexact alarm at: " + new java.util.Date(next));
        } catch (SecurityException se) {
            // A SecurityException, such as a permission revoked between the check and the call,
            // falls back to inexact scheduling.
            Log.w(TAG, "Exact alarm denied, using inexact", se);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
        }
    }

    private int normalizeInterval(int v) {
        if (v == 15 || v == 30 || v == 60) return v;
        return 15;
    }

    /**
     * Returns the next minute boundary that is a multiple of intervalMin, always strictly after
     * now. At 10:07:42 with 15, the seconds drop to 10:07:00, the remainder is 7, 8 is added,
     * giving 10:15:00; at 10:15:20 the remainder is 0, so a full 15 is added, giving 10:30:00.
     */
    private long nextAligned(long nowMillis, int intervalMin) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int minute = c.get(Calendar.MINUTE);
        // Because 15, 30 and 60 divide an hour, aligning only the minute lands on quarter, half or
        // full hours; Calendar.add carries into the next hour or day, so 23:50 with 15 gives 00:00
        // the next day.
        int remainder = minute % intervalMin;
        int add = (remainder == 0) ? intervalMin : (intervalMin - remainder);
        c.add(Calendar.MINUTE, add);
        return c.getTimeInMillis();
    }

    private static final String ACTION =
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED;
}
