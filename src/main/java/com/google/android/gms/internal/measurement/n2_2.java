package com.google.android.gms.internal.measurement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dalteria.talking_clock.reminder.ReminderReceiver;

import java.util.Calendar;

/**
 * The app's own reminder alarm scheduler (R8 merged it into this class name): the next time of day
 * (k), one exact alarm per reminder to ReminderReceiver (p) and its cancel (b). Each reminder's
 * alarm uses the reminder id as request code and carries it as the long extra "reminder_id".
 */
public final class n2_2 {

    private static final String TAG = "ReminderScheduler";

    private n2_2() {
    }

    /** The next local time at hour:minute (seconds 0): today if still ahead, otherwise tomorrow. */
    public static long k(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTimeInMillis() <= now) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis();
    }

    /** Sets the reminder's alarm at atMillis, replacing any earlier one for the same id. */
    public static void p(Context context, long id, long atMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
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
    public static void b(Context context, long id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pending(context, id);
        if (am != null) am.cancel(pi);
        pi.cancel();
    }

    private static PendingIntent pending(Context context, long id) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .setPackage(context.getPackageName())
                .putExtra("reminder_id", id);
        return PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
