/*
 * Restores a reminder that was swiped away when the snackbar's action is tapped. The kept Reminder
 * object is inserted again through ReminderDatabase and rescheduled if it is enabled, and then the
 * RemindersActivity list reloads. Every kind takes this path.
 */
package app.snackbar;

import android.view.View;

import com.dalteria.talking_clock.reminder.RemindersActivity;
import com.dalteria.talking_clock.reminder.ReminderScheduler;

import app.reminder.ui.ReminderSwipeCallback;
import reminders.Reminder;
import reminders.ReminderDatabase;

/**
 * The delete snackbar's action; kind 4 is UNDO: the deleted reminder is stored again (under a new
 * id, since insert assigns one), its alarm is set again if it was on, and the list reloads.
 */
public final class RowClickListener implements View.OnClickListener {

    public final int kind;
    public final ReminderSwipeCallback callback;
    public final Reminder reminder;

    public RowClickListener(int kind, ReminderSwipeCallback callback, Reminder reminder) {
        this.kind = kind;
        this.callback = callback;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4:
            default:
                RemindersActivity activity = callback.activity;
                Reminder r = reminder;
                // The reminder's id is overwritten in place with the id that insert returns.
                r.id = ReminderDatabase.getInstance(activity).insert(r);
                // An id of zero or less is treated as a failed insert, so no alarm is set for it.
                // A disabled reminder is stored but not scheduled.
                if (r.id > 0 && r.enabled) {
                    ReminderScheduler.schedule(activity, r.id, r.triggerAtMillis);
                }
                // The reload comes last, so the restored row appears with its new id.
                RemindersActivity.reload(activity);
                return;
        }
    }
}
