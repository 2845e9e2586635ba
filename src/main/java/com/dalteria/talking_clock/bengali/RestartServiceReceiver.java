/*
 * Keeps the announcement alarm chain going after a restart alarm fires, which lands here.
 * onReceive hands the work to a background thread through goAsync. If the "enabled" preference is
 * true, that thread reads the interval preference, normalizes it, and sets a
 * TimeAnnouncementReceiver alarm at the next aligned minute boundary. scheduleRestart arms the
 * restart alarm itself, throttled by a timestamp kept in the same preferences. Both it and
 * cancelScheduledRestart get their PendingIntent from buildPI, so they address the same restart
 * alarm.
 */
package com.dalteria.talking_clock.bengali;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class RestartServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "RestartServiceReceiver";
    private static final String PREFS = "TalkingClockPrefs";
    private static final String KEY_ENABLED = "enabled";
    /**
     * Wall-clock time of the last scheduleRestart call, written at its end and read at its start
     * to throttle the next call.
     */
    private static final String KEY_LAST_RESTART = "last_restart_ts";
    /**
     * Request code shared by every restart PendingIntent, so setting and cancelling refer to one
     * alarm.
     */
    private static final int REQ_CODE = 1001;
    private static final long MIN_RESTART_GAP_MS = 30_000L;

    /**
     * Targets this receiver explicitly by class and package; FLAG_IMMUTABLE is added only from API
     * 23, where the constant exists.
     */
    private static PendingIntent buildPI(Context c) {
        Intent i = new Intent(c, RestartServiceReceiver.class).setPackage(c.getPackageName());
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(c, REQ_CODE, i, flags);
    }

    public static void cancelScheduledRestart(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A null AlarmManager makes the cancel a silent no-op.
        if (am != null) am.cancel(buildPI(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Restart tick action=" + (intent != null ? intent.getAction() : null));
        // goAsync keeps the broadcast open past onReceive; handleRestart's finally must call
        // finish, or the system holds the broadcast until its own timeout.
        final PendingResult pr = goAsync();
        new Thread(() -> handleRestart(context, pr), "restart-receiver").start();
    }

    private void handleRestart(Context context, PendingResult pr) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A missing key reads as false, so a fresh install never schedules; the early return
            // still passes through finally, so finish runs.
            boolean enabled = sp.getBoolean(KEY_ENABLED, false);
            if (!enabled) {
                Log.d(TAG, "User disabled; not starting service.");
                return;
            }

            // A missing interval reads as 15, and any stored value other than 15, 30 or 60 is also
            // forced to 15.
            int interval = normalizeInterval(sp.getInt("interval_min", 15));
            scheduleNextAnnouncementAlarm(context, interval);
            Log.d(TAG, "Scheduled next announcement alarm from RestartReceiver");

        } catch (Throwable t) {
            Log.e(TAG, "Restart receiver error", t);
        } finally {
            try { pr.finish(); } catch (Exception ignored) {}
        }
    }

    /**
     * Schedules the next time announcement alarm.
     * Uses an exact alarm when allowed, otherwise an inexact one.
     */
    private void scheduleNextAnnouncementAlarm(Context context, int intervalMin) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        long now = System.currentTimeMillis();
        long nextAlignedTime = nextAlignedTriggerMillis(now, intervalMin);

        android.content.Intent announcementIntent = new android.content.Intent(context, TimeAnnouncementReceiver.class)
                .putExtra("interval_min", intervalMin)
                .setPackage(context.getPackageName());

        int flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= android.app.PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 plus the same receiver class and package make this equal to the
        // PendingIntent in TimeAnnouncementReceiver.scheduleNextAlignedSafely, since extras don't
        // count in matching. Setting it therefore replaces that alarm instead of adding a second
        // one, and FLAG_UPDATE_CURRENT refreshes the interval extra.
        android.app.PendingIntent announcementPI = android.app.PendingIntent.getBroadcast(
                context, 0, announcementIntent, flags
        );

        try {
            // Use exact alarms if permission is granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(
                        android.app.AlarmManager.RTC_WAKEUP,
                        nextAlignedTime,
                        announcementPI
                );
                Log.d(TAG, "Scheduled exact alarm at: " + new java.util.Date(nextAlignedTime));
            } else {
                // Fall back to inexact alarms
                am.setAndAllowWhileIdle(
                        android.app.AlarmManager.RTC_WAKEUP,
                        nextAlignedTime,
                        announcementPI
                );
                Log.d(TAG, "Scheduled inexact alarm at: " + new java.util.Date(nextAlignedTime));
            }
        } catch (SecurityException e) {
            Log.w(TAG, "Exact alarm denied, using inexact", e);
            am.setAndAllowWhileIdle(
                    android.app.AlarmManager.RTC_WAKEUP,
                    nextAlignedTime,
                    announcementPI
            );
        }
    }


    private int normalizeInterval(int m) {
        // Maps every other value, including 0 and negatives, to 15, so the modulo in
        // nextAlignedTriggerMillis never divides by zero.
        if (m != 15 && m != 30 && m != 60) return 15;
        return m;
    }

    private long nextAlignedTriggerMillis(long now, int intervalMin) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int minute = c.get(Calendar.MINUTE);
        int remainder = minute % intervalMin;
        // Result is always strictly after the current minute. At 10:07:42 with 15: seconds drop to
        // 10:07:00, remainder 7, add 8, giving 10:15:00. At 10:15:30 the remainder is 0, so 15 is
        // added, giving 10:30:00. Calendar.add carries into hour and day.
        int add = (remainder == 0) ? intervalMin : (intervalMin - remainder);
        c.add(Calendar.MINUTE, add);
        return c.getTimeInMillis();
    }

    public static void scheduleRestart(Context context, long delayMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        long now = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        long lastTs = sp.getLong(KEY_LAST_RESTART, 0L);
        // If the wall clock moved back, sinceLast goes negative and the stretch grows. Example: a
        // clock 60 s behind the stored time gives sinceLast -60000 and a delay of 90000.
        long sinceLast = now - lastTs;

        // A short delay soon after the previous call is stretched so triggers stay at least
        // MIN_RESTART_GAP_MS apart. Example: last call 10 s ago with delayMs 5000 gives
        // effectiveDelay 20000; a stretch is never shorter than delayMs. Delays of 30 s or more
        // are kept, and a stored 0 never throttles.
        long effectiveDelay = Math.max(0L, delayMs);
        if (sinceLast < MIN_RESTART_GAP_MS && delayMs < MIN_RESTART_GAP_MS) {
            effectiveDelay = Math.max(effectiveDelay, MIN_RESTART_GAP_MS - sinceLast);
        }

        long triggerAt = now + effectiveDelay;
        PendingIntent pi = buildPI(context);

        // Clears any pending restart alarm before arming the new one.
        am.cancel(pi);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            }
        } catch (SecurityException se) {
            Log.w(TAG, "Exact alarm permission denied, using inexact", se);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }

        // Stores the call time, not the trigger time, so the next call's gap is measured from this
        // call.
        sp.edit().putLong(KEY_LAST_RESTART, now).apply();
    }

    // Schedules a restart only while the user has it enabled.
    public static void scheduleRestartIfEnabled(Context context, long delayMs) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean enabled = sp.getBoolean(KEY_ENABLED, false);
        if (!enabled) {
            Log.d(TAG, "scheduleRestartIfEnabled: disabled by user");
            return;
        }
        scheduleRestart(context, delayMs);
    }
}
