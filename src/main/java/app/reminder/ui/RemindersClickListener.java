/*
 * Sends a click on the reminders screen to RemindersActivity. Action 0 calls the add handler, and
 * any other code calls the back handler.
 */
package app.reminder.ui;

import android.view.View;

import com.dalteria.talking_clock.reminder.RemindersActivity;

public final class RemindersClickListener implements View.OnClickListener
{
    /**
     * Only 0 has its own meaning. Every other value, negative ones included, acts as back.
     */
    public final int action;

    public final RemindersActivity activity;

    public RemindersClickListener(RemindersActivity remindersactivity, int action)
    {
        this.action = action;
        activity = remindersactivity;
    }

    public final void onClick(View view)
    {

        switch (action)
        {
            case 0:
               RemindersActivity.onAddClick(activity,view);
                break;

            default:
              RemindersActivity.onBackClick(activity,view);
                break;
        }

    }
}
