/*
 * Handles each announcement alarm. onReceive normalizes the interval on the main thread, then a
 * goAsync background thread finds the slot, the last aligned boundary at or before now. Unless
 * SleepWindowChecker reports the sleep window, it starts TimeAnnouncementService in the foreground
 * with the interval and slot. It then re-arms the next aligned alarm through
 * scheduleNextAlignedSafely, which also records it with AnnouncementScheduler, so each firing
 * schedules the next. A failed service start adds a separate retry alarm under request code 9999,
 * leaving the main request-code-0 alarm in place.
 */
package com.dalteria.talking_clock.bengali;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;


import java.util.Date;

import scheduler.AnnouncementScheduler;

/**
 * Receives alarm from AlarmManager.
 * Announces ONLY for the slot that just occurred (last aligned minute),
 * then reschedules next alarm for the next aligned minute.
 */
public class TimeAnnouncementReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeAnnReceiver";

    /**
     * These keys match the ones TimeAnnouncementService reads.
     */
    public static final String EXTRA_INTERVAL_MIN = "interval_min";
    public static final String EXTRA_SLOT_AT = "slot_at";

    /** Return the latest minute boundary <= now, snapped to interval. */
    public static long lastAlignedSlotMillis(long nowMs, int intervalMin) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(nowMs);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        int m = c.get(java.util.Calendar.MINUTE);
        // At 10:07:42 with 15, m is 7, backTo is 0 and 7 minutes are subtracted, giving 10:00:00.
        // An alarm that fires at 10:14:59 instead of 10:15 therefore gets the 10:00 slot.
        int backTo = m - (m % intervalMin);
        c.add(java.util.Calendar.MINUTE, backTo - m);
        return c.getTimeInMillis();
    }

    /** Next minute boundary after the current minute, snapped to interval. */
    public static long nextAlignedTriggerMillis(long nowMs, int intervalMin) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(nowMs);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        int m = c.get(java.util.Calendar.MINUTE);
        int rem = m % intervalMin;
        // Same arithmetic as the service's copy. At 10:45 with 30, rem is 15 and 15 is added,
        // giving 11:00.
        int add = (rem == 0) ? intervalMin : (intervalMin - rem);
        c.add(java.util.Calendar.MINUTE, add);
        return c.getTimeInMillis();
    }

    /**
     * Delegates so that the receiver and the service accept the same set of intervals.
     */
    private static int normalizeInterval(int m) { return TimeAnnouncementService.normalizeInterval(m); }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing extra yields 15.
        final int interval = normalizeInterval(intent != null ? intent.getIntExtra(EXTRA_INTERVAL_MIN, 15) : 15);
        final PendingResult pr = goAsync();
        new Thread(() -> handleReceive(context, interval, pr), "time-ann-receiver").start();
    }

    private void handleReceive(Context context, int interval, PendingResult pr) {
        try {
            long now = System.currentTimeMillis();
            long slotAt = lastAlignedSlotMillis(now, interval); // slot that just happened
            Log.d(TAG, "Alarm received, interval=" + interval + " slotAt=" + new Date(slotAt));

            // Respect sleep window: don't start the service at all
            if (SleepWindowChecker.isInSleepWindow(context)) {
                Log.i(TAG, "Within sleep window \u2014 not starting service.");
                // Still schedule the next aligned alarm
                scheduleNextAlignedSafely(context, interval);
                return;
            }

            // Start service with the slot time
            Intent svc = new Intent(context, TimeAnnouncementService.class)
                    .putExtra(EXTRA_INTERVAL_MIN, interval)
                    .putExtra(EXTRA_SLOT_AT, slotAt)
                    .setPackage(context.getPackageName());
            try {
                // Exceptions from the start, such as the system refusing a foreground start from
                // the background on newer Android, are caught here, so the reschedule below still
                // runs.
                context.startForegroundService(svc);
                Log.d(TAG, "Started TimeAnnouncementService with interval=" + interval);
            } catch (Exception e) {
                Log.e(TAG, "Failed to start service, will retry soon", e);
                // Asks for a retry after 2 s; this is a separate alarm and does not replace the
                // next-aligned one.
                scheduleRetrySoon(context, 2000, interval);
            }

            // Reschedule next aligned alarm
            scheduleNextAlignedSafely(context, interval);

        } catch (Throwable t) {
            Log.e(TAG, "onReceive error", t);
            // Last attempt to keep the chain alive after an unexpected error; a second failure is
            // swallowed.
            try {
                scheduleNextAlignedSafely(context, interval);
            } catch (Exception ignored) {}
        } finally {
            try { pr.finish(); } catch (Exception ignored) {}
        }
    }
    /** Schedule next aligned alarm (exact if possible). */
    public static void scheduleNextAlignedSafely(Context context, int interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        // Computed from the current time, not from the slot, so a late alarm still lands on the
        // next boundary after now.
        long nextAlignedTime = nextAlignedTriggerMillis(System.currentTimeMillis(), interval);

        Intent nextIntent = new Intent(context, TimeAnnouncementReceiver.class)
                .putExtra(EXTRA_INTERVAL_MIN, interval)
                .setPackage(context.getPackageName());

        // Request code 0 and the same component match the PendingIntent in RestartServiceReceiver,
        // so setting it replaces any pending alarm of either origin. FLAG_UPDATE_CURRENT swaps in
        // the new interval extra.
        PendingIntent nextPi = PendingIntent.getBroadcast(
                context, 0, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        try {
            if (canUseExact(am)) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlignedTime, nextPi);
                Log.d(TAG, "Rescheduled (EXACT) at: " + new Date(nextAlignedTime) + " for interval: " + interval + " minutes");
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlignedTime, nextPi);
                Log.d(TAG, "Rescheduled (INEXACT) at: " + new Date(nextAlignedTime) + " for interval: " + interval + " minutes");
            }
        } catch (SecurityException e) {
            Log.w(TAG, "Exact alarm denied, using inexact", e);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlignedTime, nextPi);
        }

        // The time recorded is the one just computed, even if the set call fell back to an inexact
        // alarm.
        AnnouncementScheduler.recordNextAlarm(context, nextAlignedTime, interval);
    }

    private void scheduleRetrySoon(Context context, long delayMs, int interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        // The delay is clamped to at least 500 ms; the log line below prints the requested delay,
        // not the clamped one.
        long trigger = System.currentTimeMillis() + Math.max(500, delayMs);
        Intent retryIntent = new Intent(context, TimeAnnouncementReceiver.class)
                .putExtra(EXTRA_INTERVAL_MIN, interval)
                .setPackage(context.getPackageName());

        // Request code 9999 keeps the retry apart from the request-code-0 chain alarm;
        // FLAG_CANCEL_CURRENT replaces any earlier retry PendingIntent.
        PendingIntent retryPi = PendingIntent.getBroadcast(
                context, 9999, retryIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, retryPi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, retryPi);
            }
            Log.d(TAG, "Retry scheduled in " + delayMs + "ms @ " + new Date(trigger));
        } catch (SecurityException e) {
            Log.w(TAG, "Exact alarm denied for retry, using inexact", e);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, retryPi);
        }
    }

    private static boolean canUseExact(AlarmManager am) {
        // Below API 31 this returns true without a permission check, unlike the condition in
        // RestartServiceReceiver, which goes inexact there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (am != null && am.canScheduleExactAlarms());
    }
}
