/*
 * Handles the dialog's Cancel button. It rebinds the swiped row through the activity's adapter so
 * the row reappears instead of staying swiped off screen.
 */
package app.reminder.ui;

import android.content.DialogInterface;

import com.dalteria.talking_clock.reminder.RemindersActivity;

public final class ReminderDialogClickListener implements DialogInterface.OnClickListener
 {
     public final ReminderSwipeCallback callback;

     public final int position;

     public ReminderDialogClickListener(ReminderSwipeCallback reminderswipecallback, int position)
     {
         callback = reminderswipecallback;
         this.position = position;
     }

     public final void onClick(DialogInterface dialogInterface, int which)
     {
        // This is the same rebind that the cancel listener does, so Cancel and dismissal leave the
        // list identical.
        RemindersActivity.getAdapter(callback.activity).notifyItemChanged(position);
    }
}
