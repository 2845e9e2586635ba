/*
 * Turns a click into a call to one of the static handlers on AddEditReminderActivity. Each
 * instance holds the activity and an integer action code fixed at construction, so one class can
 * serve every button on the add/edit screen. The switch on that code picks the handler and passes
 * along the activity and the clicked view.
 */
package app.reminder.ui;

import android.view.View;

import com.dalteria.talking_clock.reminder.AddEditReminderActivity;

public final class AddEditReminderClickListener implements View.OnClickListener
{
    /**
     * Codes 0 to 8 map to time, date, repeat, message, voice, tone, volume, preview and save, in
     * that order. Every other value, including negative ones, means cancel.
     */
    public final int action;

    public final AddEditReminderActivity activity;

    public AddEditReminderClickListener(AddEditReminderActivity addEditReminderActivity, int action)
    {
        this.action = action;
        activity = addEditReminderActivity;
    }

    @Override
    public final void onClick(View view)
    {

        switch (action)
        {
            case 0:
                AddEditReminderActivity.onTimeClick(activity,view);
                return;

            case 1:
                AddEditReminderActivity.onDateClick(activity,view);
                return;

            case 2:
                AddEditReminderActivity.onRepeatClick(activity,view);
                return;

            case 3:
                AddEditReminderActivity.onMessageClick(activity,view);
                return;

            case 4:
                AddEditReminderActivity.onVoiceClick(activity,view);
                return;

            case 5:
                AddEditReminderActivity.onToneClick(activity,view);
                return;

            case 6:
                AddEditReminderActivity.onVolumeClick(activity,view);
                return;

            case 7:
                AddEditReminderActivity.onPreviewClick(activity,view);
                return;

            case 8:
                AddEditReminderActivity.onSaveClick(activity,view);
                return;

            // This branch catches every code outside 0 to 8. For example, both 9 and -1 run the
            // cancel handler.
            default:
                AddEditReminderActivity.onCancelClick(activity,view);
                return;
        }
    }
}
