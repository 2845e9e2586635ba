/*
 * Handles a dismissal of the delete dialog by back or an outside tap. It rebinds the row at the
 * swiped position so the row slides back.
 */
package app.reminder.ui;

import android.content.DialogInterface;

import com.dalteria.talking_clock.reminder.RemindersActivity;

public final class ReminderDialogCancelListener implements DialogInterface.OnCancelListener {
    public final ReminderSwipeCallback callback;

    public final int position;

    public ReminderDialogCancelListener(ReminderSwipeCallback reminderswipecallback, int position)
    {
        callback = reminderswipecallback;
        this.position = position;
    }

    public final void onCancel(DialogInterface dialogInterface)
    {
        // notifyItemChanged makes the adapter rebind this row, which returns the swiped-away view
        // to its place.
        RemindersActivity.getAdapter(callback.activity).notifyItemChanged(position);
    }
}
