/*
 * Schedules and cancels one wake-up alarm per reminder through AlarmManager. Both schedule and
 * cancel build their PendingIntent through pending. The identical intent and request code let a
 * later call replace or cancel the alarm an earlier call set.
 */
package com.dalteria.talking_clock.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

/**
 * The app's reminder alarm scheduler: the next time of day ({@link #nextTimeOfDay}), one exact
 * alarm per reminder to ReminderReceiver ({@link #schedule}) and its cancel ({@link #cancel}). Each
 * reminder's alarm uses the reminder id as request code and carries it as the long extra
 * "reminder_id".
 */
public final class ReminderScheduler {

    private static final String TAG = "ReminderScheduler";

    private ReminderScheduler() {
    }

    /** The next local time at hour:minute (seconds 0): today if still ahead, otherwise tomorrow. */
    public static long nextTimeOfDay(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The <= makes a time equal to now roll over to tomorrow. Example: at 09:30, (9, 30) gives
        // tomorrow at 09:30, while (10, 0) gives today at 10:00.
        if (cal.getTimeInMillis() <= now) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis();
    }

    /** Sets the reminder's alarm at atMillis, replacing any earlier one for the same id. */
    public static void schedule(Context context, long id, long atMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager nothing is scheduled and no error is raised.
        if (am == null) return;
        PendingIntent pi = pending(context, id);
        try {
            // Exact when allowed (API 31+ asks for the grant); otherwise the inexact while-idle call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, pi);
                return;
            }
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, pi);
        } catch (SecurityException se) {
            Log.w(TAG, "Exact alarm denied, using inexact", se);
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, pi);
        }
    }

    /** Cancels the reminder's alarm, if one is set. */
    public static void cancel(Context context, long id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pending(context, id);
        if (am != null) am.cancel(pi);
        // The PendingIntent itself is cancelled as well as the alarm, and this runs even when no
        // AlarmManager was found.
        pi.cancel();
    }

    private static PendingIntent pending(Context context, long id) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .setPackage(context.getPackageName())
                .putExtra("reminder_id", id);
        // The id is cast to int for the request code. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching PendingIntent, and FLAG_IMMUTABLE keeps senders from altering it.
        return PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
