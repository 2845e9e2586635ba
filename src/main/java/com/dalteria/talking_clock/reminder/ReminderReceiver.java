/*
 * Handles a reminder's alarm broadcast. It looks up the reminder from the "reminder_id" extra and
 * shows a high-priority notification with a full-screen intent, and it also tries to open the
 * alert activity directly. When speech is on, it starts SpeakService. It then either stores and
 * schedules the next daily occurrence, or disables and cancels a one-shot reminder. The reminder
 * state is read from and written back to ReminderDatabase, and the alarm channel is created on
 * first use.
 */
package com.dalteria.talking_clock.reminder;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import reminders.Reminder;
import reminders.ReminderDatabase;

/**
 * Receives the scheduled broadcast that fires a reminder.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CH_ID_ALARM = "reminder_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The -1 default stands for a missing extra; any id of zero or below makes the receiver do
        // nothing.
        long id = intent.getLongExtra("reminder_id", -1);
        if (id <= 0) return;

        ReminderDatabase db = ReminderDatabase.getInstance(context);
        Reminder r = db.getById(id);
        // A reminder that was deleted or disabled after being scheduled is dropped: no
        // notification, no speech, no rescheduling.
        if (r == null || !r.enabled) return;

        // 1) Full-screen alarm (notification + lock-screen intent)
        showFullScreenAlarm(context, r);

        // 2) Speak the message from a foreground service
        if (r.speak) {
            // Only "message" is read by SpeakService's onStartCommand; the other extras ride along
            // unused there.
            Intent svc = new Intent(context, SpeakService.class)
                    .putExtra("message", r.message)
                    .putExtra("reminder_id", r.id)
                    .putExtra("repeat", r.repeat);
            // A service started this way must call startForeground soon, which SpeakService does
            // in onCreate.
            context.startForegroundService(svc);
        }

        // 3) Reschedule or disable
        if ("DAILY".equalsIgnoreCase(r.repeat)) {
            // The match ignores case, and any other repeat value, including null, is handled as a
            // one-shot reminder.
            long next = ReminderScheduler.nextTimeOfDay(r.hour, r.minute);
            r.triggerAtMillis = next;
            // The new trigger time is saved before scheduling so the stored row matches the
            // pending alarm.
            db.update(r);
            ReminderScheduler.schedule(context, r.id, next);
        } else {
            // A one-shot reminder is saved as disabled so the list shows it off, and any pending
            // alarm for its id is cancelled.
            r.enabled = false;
            db.update(r);
            ReminderScheduler.cancel(context, r.id);
        }
    }

    private void showFullScreenAlarm(Context ctx, Reminder r) {
        // Activity that shows the alert
        Intent full = new Intent(ctx, ReminderAlertActivity.class)
                .setAction("com.dalteria.talking_clock.REMINDER_ALERT")
                .putExtra("reminder_id", r.id)
                .putExtra("title", r.title)
                .putExtra("message", r.message)
                .putExtra("speak", r.speak);

        // NEW_TASK is needed to start an activity from a receiver's non-activity context.
        full.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // Using the reminder id as the request code gives each reminder its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras on later alarms.
        PendingIntent fullPi = PendingIntent.getActivity(ctx, (int) r.id, full,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        ensureAlarmChannel(ctx);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx, CH_ID_ALARM);
        nb.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
        // A null or empty title falls back to "Reminder".
        nb.setContentTitle(
                r.title != null && !r.title.isEmpty() ? r.title : "Reminder");
        nb.setContentText(r.message);
        nb.setCategory(Notification.CATEGORY_ALARM);
        // Priority and defaults matter only on devices without channels; elsewhere the channel's
        // HIGH importance governs.
        nb.setPriority(Notification.PRIORITY_MAX);
        nb.setDefaults(Notification.DEFAULT_ALL);
        nb.setAutoCancel(true);
        nb.setOngoing(false);
        nb.setFullScreenIntent(fullPi, true);
        nb.setContentIntent(fullPi);

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id is 900000 plus the reminder id, e.g. reminder 5 posts as 900005, so a
        // second alarm for the same reminder replaces the first.
        nm.notify((int) (900000 + r.id), nb.build()); // unique id

        // Also try to start the activity directly
        try {
            // Any exception from the direct start is swallowed, leaving the notification's
            // full-screen intent as the way to the alert.
            ctx.startActivity(full);
        } catch (Exception ignore) {}
    }

    private void ensureAlarmChannel(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is built only once; an existing channel keeps its importance even if the
        // settings below change.
        if (nm.getNotificationChannel(CH_ID_ALARM) == null) {
            NotificationChannel ch = new NotificationChannel(
                    CH_ID_ALARM, "Reminder Alarm", NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription("Opens full-screen reminder alert");
            ch.enableVibration(true);
            ch.setBypassDnd(true);
            nm.createNotificationChannel(ch);
        }
    }
}
